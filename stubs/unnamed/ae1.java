// Stand-in for Compose's Modifier (androidx.compose.ui), which no reachable registry serves. With no
// measure or draw engine, modifiers carry nothing.
package unnamed;

public class ae1 extends UiModifier {
}
