/*
 * Bundles three callbacks on a ServiceController, chosen by actionType. Type 0 moves focus in the
 * direction of the given FocusMove. Type 1 runs a Function0 on the controller handler's thread.
 * Any other type builds a TextInputHandler bound to the controller's text input service and the
 * given coroutine scope.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HostLambda
extends CompletionHandlerBase
implements Function1 {
    public final byte actionType;
    public final ServiceController controller;

    public HostLambda(ServiceController serviceController, byte actionType) {
        super(1);
        this.actionType = actionType;
        this.controller = serviceController;
    }

    @Override
    public final Object invoke(Object object) {
        byte actionType = this.actionType;
        Unit unit = Unit.INSTANCE;
        ServiceController controller = this.controller;
        switch (actionType) {
            default: {
                CoroutineScope scope = (CoroutineScope)object;
                return new TextInputHandler(controller, controller.getTextInputService(), scope);
            }
            case 1: {
                Function0 invokable = (Function0)object;
                controller.getUncaughtExceptionHandler$ui();
                Handler handler = controller.getHandler();
                Looper looper = handler != null ? handler.getLooper() : null;
                // Runs inline when already on the handler's looper. With no handler the looper is
                // null, which also matches on a thread that has no looper of its own.
                if (looper == Looper.myLooper()) {
                    invokable.invoke();
                    return unit;
                }
                handler = controller.getHandler();
                // Otherwise the action is posted; if the handler lookup still returns null, the
                // action is dropped.
                if (handler == null) return unit;
                handler.post(new InvokeRunnable(invokable, (byte)1));
                return unit;
            }
            case 0: 
        }
        int direction = ((FocusMove)object).direction;
        ((FocusController)controller.getFocusOwner()).moveFocus(direction, false);
        return unit;
    }
}
