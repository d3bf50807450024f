// Stand-in for Jetpack Compose, which no reachable registry serves: Shape under the name the node card gives it.
package unnamed;

public class ShapeType {
}
