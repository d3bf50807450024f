// Stand-in for Compose's Composer.Empty marker type: what an unwritten slot reads.
package unnamed;

public final class uq extends EmptyMarker {
}
