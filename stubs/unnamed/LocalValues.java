// Stand-in for Compose's CompositionLocalMap under its readable name.
package unnamed;

public class LocalValues {
}
