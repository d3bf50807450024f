// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Shape.
package unnamed;

public class Shape {
}
