// Stand-in for Compose's State (androidx.compose.runtime), which no reachable registry serves.
package unnamed;

public interface ik2 extends StateHolder2 {
    Object getValue();
}
