// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: AlertDialog, rememberScrollState and
// Modifier.horizontalScroll (which the views ignore) under other names.
package unnamed;

import kotlin.jvm.functions.Function0;

public final class DialogParts {
    private DialogParts() {
    }

    public static void alertDialog(Function0 onDismissRequest, lu confirmButton, UiModifier modifier, lu dismissButton, lu icon, lu title,
            lu text, long containerColor, long iconColor, long titleColor, long textColor, Object properties, fw composer, int changed,
            int defaults) {
        BuildersKt.showDialog(onDismissRequest, confirmButton, modifier, dismissButton, icon, title, text, containerColor, iconColor,
                titleColor, textColor, properties, composer, changed, defaults);
    }

    public static ScrollPosition rememberScroll(fw composer) {
        return (ScrollPosition) composer.remember(ScrollPosition::new);
    }

    public static UiModifier horizontalScroll(UiModifier modifier, ScrollPosition scroll, boolean reverse) {
        return modifier;
    }
}
