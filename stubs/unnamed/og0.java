// Stand-in for Compose's fill modifier element.
package unnamed;

public final class og0 extends ae1 {
}
