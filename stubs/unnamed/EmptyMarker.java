// Stand-in for Compose's Composer.Empty type under its readable name.
package unnamed;

public class EmptyMarker extends EmptyMarkerType {
}
