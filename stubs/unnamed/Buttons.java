// Stand-in for Material 3's buttons, which no reachable registry serves: a button is an Android
// Button showing its content's text, an icon toggle a CheckBox.
package unnamed;

import android.widget.Button;
import android.widget.CheckBox;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class Buttons {
    private Buttons() {
    }

    public static void button(Function0 onClick, boolean enabled, lu content, fw composer) {
        if (composer.capture != null) {
            return;
        }
        // Only the content's text is shown, unlike Material 3's Button, which composes its content
        // in a row.
        String text = composer.text(content, 1);
        Button view = composer.emit(Button.class, Button::new);
        view.setTag(onClick);
        view.setOnClickListener(clicked -> ((Function0) clicked.getTag()).invoke());
        view.setText(text);
        view.setEnabled(enabled);
    }

    public static void iconToggle(boolean checked, Function1 onCheckedChange, String description, fw composer) {
        if (composer.capture != null) {
            return;
        }
        CheckBox view = composer.emit(CheckBox.class, CheckBox::new);
        view.setOnCheckedChangeListener(null);
        view.setText(description);
        view.setChecked(checked);
        view.setOnCheckedChangeListener((box, now) -> onCheckedChange.invoke(now));
    }
}
