// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: the row and column arrangements under other names.
package unnamed;

public final class SharedConstants {
    public static final LaunchContract rowArrangement = new LaunchContract();
    public static final Object columnArrangement = Defaults.DEFAULT_SIZE;

    private SharedConstants() {
    }
}
