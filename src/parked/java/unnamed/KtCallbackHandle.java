/*
 * Callback whose action is chosen by the type byte: type 0 invokes the dialog's dismiss handler
 * and returns Unit; any other type shows the dialog and returns a disposable action built from it
 * with code 10.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class KtCallbackHandle extends CompletionHandlerBase implements Function1 {
    public final byte type;
    public final Dialog dialog;

    public KtCallbackHandle(Dialog dialog, byte b) {
        super(1);
        this.type = b;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.type;
        Dialog dialog = this.dialog;
        switch (b) {
            case 0:
                dialog.dismissHandler.invoke();
                return Unit.INSTANCE;
            default:
                dialog.show();
                return new DisposableAction(dialog, (byte) 10);
        }
    }
}
