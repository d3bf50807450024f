// Stand-in for Compose's composable lambda type, which no reachable registry serves.
package unnamed;

public interface lu extends mm0 {
}
