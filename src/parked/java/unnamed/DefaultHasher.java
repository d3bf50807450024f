/*
 * Holds one shared lu instance, created once at class load.
 */
package unnamed;

public abstract class DefaultHasher {
	public static final lu hasher = new lu(818736383, false, ou.g);
}
