// Stand-in for Material 3's OutlinedTextField: an EditText that shows its label (or placeholder) as
// hint and whose edits call the change handler, then its trailing content and its supporting text.
package unnamed;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

public final class dq1 {
    private dq1() {
    }

    /** What an EditText's listeners call: the latest composition's handlers. */
    static final class Handlers implements TextWatcher {
        Function1 onValueChange;
        d11 actions;
        boolean updating;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!updating) {
                onValueChange.invoke(s.toString());
            }
        }
    }

    /**
     * Ignores textStyle, isError, shape, maxLines, minLines and interactionSource here, unlike
     * Material 3.
     */
    public static void a(String value, Function1 onValueChange, ae1 modifier, boolean enabled, Object textStyle, lu label, lu placeholder,
            lu leadingIcon, lu trailingIcon, lu supportingText, boolean isError, s23 visualTransformation, e11 keyboardOptions,
            d11 keyboardActions, boolean singleLine, int maxLines, int minLines, Object interactionSource, Object shape,
            fw composer, int changed, int changed1, int defaults) {
        if (composer.capture != null) {
            return;
        }
        String hint = composer.text(label != null ? label : placeholder, 1);
        composer.begin();
        composer.content(leadingIcon, 2);
        EditText field = composer.emit(EditText.class, context -> {
            EditText created = new EditText(context);
            Handlers handlers = new Handlers();
            created.setTag(handlers);
            created.setSingleLine(singleLine);
            created.addTextChangedListener(handlers);
            created.setOnEditorActionListener((view, actionId, event) -> {
                d11 actions = ((Handlers) view.getTag()).actions;
                Function1 action = actions == null ? null : actionId == EditorInfo.IME_ACTION_DONE ? actions.onDone
                        : actionId == EditorInfo.IME_ACTION_NEXT ? actions.onNext : null;
                if (action == null) {
                    return false;
                }
                action.invoke(null);
                return true;
            });
            return created;
        });
        Handlers handlers = (Handlers) field.getTag();
        handlers.onValueChange = onValueChange;
        handlers.actions = keyboardActions;
        // a reused field applies its old text again when its type or transformation changes: not an edit
        handlers.updating = true;
        // Only email and password get their own input type here; Compose also maps number, phone,
        // URI and decimal types.
        int type = keyboardOptions == null ? InputType.TYPE_CLASS_TEXT
                : keyboardOptions.keyboardType == 6 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : keyboardOptions.keyboardType == 7 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT;
        if (field.getInputType() != type) {
            field.setInputType(type);
        }
        if (keyboardOptions != null) {
            // Every IME action other than done becomes next here, while Compose also honours go,
            // search, send and previous.
            field.setImeOptions(keyboardOptions.imeAction == 7 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        }
        // Only password masking is honoured; other visual transformations show plain text here,
        // unlike Compose.
        boolean masked = visualTransformation instanceof ls1;
        if (masked != (field.getTransformationMethod() instanceof PasswordTransformationMethod)) {
            field.setTransformationMethod(masked ? PasswordTransformationMethod.getInstance() : null);
        }
        field.setHint(hint);
        field.setEnabled((defaults & 8) != 0 || enabled);
        if (!value.contentEquals(field.getText())) {
            field.setText(value);
            field.setSelection(value.length());
        }
        handlers.updating = false;
        composer.content(trailingIcon, 3);
        composer.content(supportingText, 4);
        composer.q(true);
    }
}
