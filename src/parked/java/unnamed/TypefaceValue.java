/*
 * ik2 holding a Typeface; value is always true, and getValue returns the typeface itself, not
 * value.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceValue implements ik2 {
    public final boolean value;
    public final Object typeface;

    public TypefaceValue(Typeface typeface) {
        this.typeface = typeface;
        this.value = true;
    }

    @Override
    public final Object getValue() {
        return this.typeface;
    }
}
