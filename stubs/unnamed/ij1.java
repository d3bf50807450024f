// Stand-in for Compose's Arrangement (androidx.compose.foundation.layout); x is the visual
// transformation that shows the text as it is.
package unnamed;

public class ij1 {
    public static final s23 x = new s23();
}
