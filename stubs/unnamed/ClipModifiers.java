// Stand-in for Jetpack Compose, which no reachable registry serves: Modifier.clip, which the views ignore.
package unnamed;

public final class ClipModifiers {
    private ClipModifiers() {
    }

    public static UiModifier clip(UiModifier modifier, ShapeType shape) {
        return modifier;
    }
}
