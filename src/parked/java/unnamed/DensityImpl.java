/*
 * Holds a display density and a font scale as a value type, with equality, hashing and a text form
 * over both fields.
 */
package unnamed;

public final class DensityImpl
implements ScreenDensity {
    public final float density;
    public final float fontScale;

    public DensityImpl(float density, float fontScale) {
        this.density = density;
        this.fontScale = fontScale;
    }

    @Override
    public final float getFontScale() {
        return this.fontScale;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DensityImpl)) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
        // equality consistent with Float.hashCode.
        if (Float.compare(this.density, ((DensityImpl)object).density) != 0) {
            return false;
        }
        if (Float.compare(this.fontScale, ((DensityImpl)object).fontScale) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final float getDensity() {
        return this.density;
    }

    @Override
    public final int hashCode() {
        // Equal instances get equal hashes because both fields go through Float.hashCode, with the
        // density hash multiplied by 31.
        return Float.hashCode(this.fontScale) + (Float.hashCode(this.density) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DensityImpl(density=");
        stringBuilder.append(this.density);
        stringBuilder.append(", fontScale=");
        return Formats.finish(stringBuilder, this.fontScale, ')');
    }
}
