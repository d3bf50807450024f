package unnamed;

import android.text.TextWatcher;

/**
 * Base {@link TextWatcher} implementation that ignores before/on change, so subclasses need only
 * provide {@link #afterTextChanged(android.text.Editable)}.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * final, so subclasses cannot override this, while beforeTextChanged stays overridable.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
