// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Modifier.clip, which the views ignore.
package unnamed;

public final class ModifierClips {
    private ModifierClips() {
    }

    public static Modifier clip(Modifier modifier, Shape shape) {
        // Returns the modifier unclipped, unlike Compose's clip.
        return modifier;
    }
}
