// Stand-in for AndroidX's EdgeToEdge implementation base, by its obfuscated name.
package unnamed;

public class vb0 extends WindowConfig {
}
