// Stand-in for Compose's VisualTransformation; this one shows the text as it is.
package unnamed;

public class s23 {
}
