// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a Shape under another name.
package unnamed;

public class b62 extends Shape {
}
