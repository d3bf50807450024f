// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the ComposeUiNode companion under another name.
package unnamed;

public final class ComposeNodeCompanion {
    public static final ComposeNodeCompanion instance = new ComposeNodeCompanion();
}
