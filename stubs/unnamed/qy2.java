// Stand-in for Kotlin's Unit under the obfuscated name the Compose code gives it: a is the one value
// a composable block returns.
package unnamed;

public final class qy2 {
    public static final qy2 a = new qy2();

    private qy2() {
    }
}
