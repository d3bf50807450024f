// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the Modifier companion under another name.
package unnamed;

public final class ModifierCompanion extends Modifier {
    public static final ModifierCompanion INSTANCE = new ModifierCompanion();
    public static final ModifierCompanion empty = INSTANCE;
}
