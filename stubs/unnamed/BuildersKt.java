// Stand-in for Compose foundation's vertical scroll (the views do not scroll) and Material 3's
// AlertDialog: a dialog window whose icon, title, text and buttons are composed into its content
// while the group holds it, dismissed when it leaves the composition or on back.
package unnamed;

import android.app.Dialog;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;

public final class BuildersKt {
    private BuildersKt() {
    }

    public static UiModifier addVerticalScroll(UiModifier modifier, Object scrollState, boolean enabled) {
        return modifier;
    }

    public static Object rememberScrollPosition(fw composer) {
        return composer.remember(Object::new);
    }

    public static void showDialog(Function0 onDismissRequest, lu confirmButton, UiModifier modifier, lu dismissButton, lu icon, lu title,
            lu text, long containerColor, long iconColor, long titleColor, long textColor, Object properties, fw composer, int changed,
            int defaults) {
        if (composer.capture != null) {
            return;
        }
        // The modifier, colours and properties are ignored here, unlike Material 3's AlertDialog,
        // which applies them.
        fw.Window window = (fw.Window) composer.remember(() -> {
            Dialog dialog = new Dialog(composer.context);
            LinearLayout content = new LinearLayout(composer.context);
            content.setOrientation(LinearLayout.VERTICAL);
            dialog.setContentView(content);
            return new fw.Window(dialog, content);
        });
        window.dialog.setOnCancelListener(cancelled -> onDismissRequest.invoke());
        composer.into(window.content, () -> {
            composer.content(icon, 1);
            composer.content(title, 2);
            composer.content(text, 3);
            composer.content(dismissButton, 4);
            composer.content(confirmButton, 5);
        });
        if (!window.dialog.isShowing()) {
            window.dialog.show();
        }
    }
}
