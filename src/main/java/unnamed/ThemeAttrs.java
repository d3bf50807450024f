/*
 * Two constant int tables exposed as public static fields, with no behavior.
 */
package unnamed;

public abstract class ThemeAttrs {

    public static final int[] firstAttrs = {2130903737, 2130904198};

    public static final int[] secondAttrs = {16842931, 2130903753, 2130903754, 2130903755, 2130903804, 2130903814, 2130903815};
}
