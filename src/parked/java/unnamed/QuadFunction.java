/*
 * Marker interface adding no members of its own to FunctionMarker.
 */
package unnamed;

public interface QuadFunction extends FunctionMarker {
}
