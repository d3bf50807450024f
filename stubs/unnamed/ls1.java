// Stand-in for Compose's PasswordVisualTransformation: the field masks its text.
package unnamed;

public final class ls1 extends s23 {
}
