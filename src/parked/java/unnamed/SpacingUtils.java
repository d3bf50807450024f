/*
 * Maps inset bit flags to inset kinds, and writes four packed edge values as padding through a
 * ValueWriter.
 */
package unnamed;

public abstract class SpacingUtils {
    public static final IntKeyMap flagMap;
    public static final InsetsKind[] flagArray;

    static {
        IntKeyMap map = new IntKeyMap(8);
        InsetsKind.Companion.getClass();
        BasicInsetsKind statusBars = InsetsKinds.statusBars;
        map.put(1, statusBars);
        BasicInsetsKind navigationBars = InsetsKinds.navigationBars;
        map.put(2, navigationBars);
        BasicInsetsKind captionBar = InsetsKinds.captionBar;
        map.put(4, captionBar);
        BasicInsetsKind ime = InsetsKinds.ime;
        map.put(8, ime);
        BasicInsetsKind systemGestures = InsetsKinds.systemGestures;
        map.put(16, systemGestures);
        BasicInsetsKind mandatorySystemGestures = InsetsKinds.mandatorySystemGestures;
        map.put(32, mandatorySystemGestures);
        BasicInsetsKind tappableElement = InsetsKinds.tappableElement;
        map.put(64, tappableElement);
        BasicInsetsKind displayCutout = InsetsKinds.displayCutout;
        map.put(128, displayCutout);
        flagMap = map;
        // flagMap keys are the single bits 1 to 128, used for lookup by flag; flagArray lists nine
        // kinds in its own order and adds waterfall, which has no flag in the map.
        flagArray = new InsetsKind[]{statusBars, navigationBars, captionBar, tappableElement, systemGestures, mandatorySystemGestures, ime, InsetsKinds.waterfall, displayCutout};
    }

    // The packed value holds four 16-bit edge values; -1 means there is nothing to apply.
    public static final void applyPadding(ValueWriter writer, EdgeSlots edges, long packed, int width, int height) {
        if (!LongChecks.equal(packed, -1L)) {
            // For example, packed 0x0001000200030004 with width 100 and height 50 writes left 1,
            // top 2, right 97 and bottom 46; right and bottom are measured back from the far
            // edges.
            writer.write(edges.left, (int)(packed >>> 48 & 0xFFFFL));
            writer.write(edges.top, (int)(packed >>> 32 & 0xFFFFL));
            writer.write(edges.right, width - (int)(packed >>> 16 & 0xFFFFL));
            writer.write(edges.bottom, height - (int)(packed & 0xFFFFL));
        }
    }
}
