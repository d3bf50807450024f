// Stand-in for Compose's Composer.Empty type under the name the node card gives it.
package unnamed;

public class EmptyMarkerType {
}
