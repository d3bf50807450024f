// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: Typography under another name: body and label styles.
package unnamed;

public class TextStyles {
    public final ProxyNodeStyle bodyStyle = new ps2(14);
    public final ProxyNodeStyle labelStyle = new ps2(12);
    public final TextStyle body = new ps2(14);
}
