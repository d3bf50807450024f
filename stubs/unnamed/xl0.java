// Stand-in for the obfuscated name of Kotlin's Function0 in the Compose code, which no reachable
// registry serves under this name.
package unnamed;

public interface xl0 extends Callback {
}
