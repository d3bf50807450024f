/*
 * Defers a call to Painters.draw with the stored text, style, start, end, font and mask, using the
 * composer supplied when invoke runs.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds draw arguments so the drawing can run later through invoke. flags is not stored, and mask keeps
 * only its low 8 bits.
 */
public final class ContentLambda2 implements Function2 {
    public final String text;
    public final TextAppearance style;
    public final long start;
    public final long end;
    public final FontSelection fontFamily;
    public final byte mask;

    public ContentLambda2(String text, TextAppearance style, long start, long end, FontSelection fontFamily, int flags, int mask) {
        this.text = text;
        this.style = style;
        this.start = start;
        this.end = end;
        this.fontFamily = fontFamily;
        this.mask = (byte) mask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        String text = this.text;
        TextAppearance style = this.style;
        long start = this.start;
        long end = this.end;
        FontSelection fontFamily = this.fontFamily;
        byte mask = this.mask;
        fw composer = (fw) composerArg;
        ((Integer) changedArg).getClass();
        // The flags given to draw come from nk0.X(49), not from changedArg.
        int changedFlags = nk0.X(49);
        Painters.draw(text, style, start, end, fontFamily, composer, changedFlags, mask);
        return Unit.INSTANCE;
    }
}
