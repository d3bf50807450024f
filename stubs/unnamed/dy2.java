// Stand-in for Material 3's Typography: d headline medium, f headline small, g title large,
// j body medium, k body small.
package unnamed;

public final class dy2 extends TextStyles {
    public final ps2 d = new ps2(28);
    public final ps2 f = new ps2(24);
    public final ps2 g = new ps2(22);
    public final ps2 j = new ps2(14);
    public final ps2 k = new ps2(12);
    public final ps2 h = new ps2(18);
    public final ps2 l = new ps2(14);
    public final ps2 n = new ps2(14);
}
