/*
 * Insets builder that converts each inset type and value to their platform forms and sets them on
 * the platform builder.
 */
package unnamed;

import android.graphics.Insets;

public class InsetsImplApi30
extends InsetsBuilderImpl {
    public InsetsImplApi30() {
    }

    @Override
    public void applyInsets(int type, InsetsValue insets) {
        int platformType = InsetsTypes.toPlatformType(type);
        Insets platformInsets = insets.toPlatformInsets();
        PlatformInsets.setInsets(this.builder, platformType, platformInsets);
    }

    public InsetsImplApi30(WindowInsetsState state) {
        super(state);
    }
}
