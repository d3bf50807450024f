/*
 * Draws a bitmap scaled to whatever area the draw scope offers, with an alpha and an optional
 * color filter. The source size is an int width and height packed into one long, with the width in
 * the high 32 bits. It is checked against the bitmap at construction and reused as the intrinsic
 * size. Equality and hashing cover only the image, the source size and the filter flag.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapPainter extends Painter {
    public float alpha;
    public final ImageBitmap image;
    public final long srcSize;
    public ColorFilter colorFilter = null;
    public boolean filterEnabled = true;
    public final long size;

    /**
     * Requires the width and height to be at least 0 and no larger than the bitmap; for example, a
     * 100 by 50 source is the long (100L << 32) | 50. Anything else goes to Logger.fail and a
     * throw, so no painter is built with an out-of-range size.
     */
    public BitmapPainter(ImageBitmap imageBitmap, long j) {
        this.image = imageBitmap;
        this.srcSize = j;
        if (((int) (j >> 32)) >= 0 && ((int) (4294967295L & j)) >= 0) {
            long j2 = j & 4294967295L;
            int width = (int) (j >> 32);
            int width2 = imageBitmap.bitmap.getWidth();
            int height = (int) j2;
            int height2 = imageBitmap.bitmap.getHeight();
            if (width <= width2 && height <= height2) {
                this.size = j;
                this.alpha = 1.0f;
                return;
            }
        }
        Logger.fail("Failed requirement.");
        throw null;
    }

    @Override
    public final void setAlpha(float f) {
        this.alpha = f;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public final long getIntrinsicSize() {
        return Sizes.toSize(this.size);
    }

    @Override
    public final void draw(DrawScope drawScope) {
        // The draw area arrives as two floats packed into a long. Each half is unpacked, rounded
        // to an int and repacked as the width and height of the destination size.
        long dstSize = (long) Math.round(Float.intBitsToFloat((int) (drawScope.size() >> 32))) << 32
                | Math.round(Float.intBitsToFloat((int) (drawScope.size() & 4294967295L))) & 4294967295L;
        float f = this.alpha;
        ColorFilter colorFilter = this.colorFilter;
        int i = this.filterEnabled ? 1 : 0;
        DrawScope.drawImage(drawScope, this.image, this.srcSize, dstSize, f, colorFilter, i, 328);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BitmapPainter)) {
            return false;
        }
        BitmapPainter bitmapPainter = (BitmapPainter) obj;
        if (!Intrinsics.areEqual(this.image, bitmapPainter.image) || !IntOffset.areEqual(0L, 0L)
                || !IntSize.areEqual(this.srcSize, bitmapPainter.srcSize)
                || this.filterEnabled != bitmapPainter.filterEnabled) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three values that equals compares, so painters that are equal also hash
        // alike.
        int e = HashUtils.combine(0L, this.image.hashCode() * 31, 31);
        int e1 = HashUtils.combine(this.srcSize, e, 31);
        return Integer.hashCode(this.filterEnabled ? 1 : 0) + e1;
    }

    @Override
    public final String toString() {
        String str;
        StringBuilder sb = new StringBuilder("BitmapPainter(image=");
        sb.append(this.image);
        sb.append(", srcOffset=");
        sb.append((Object) IntOffset.formatPacked(0L));
        sb.append(", srcSize=");
        sb.append((Object) IntSize.formatPacked(this.srcSize));
        sb.append(", filterQuality=");
        // filterEnabled maps only to 1 or 0, so only "Low" or "None" can appear.
        int i = this.filterEnabled ? 1 : 0;
        if (i == 0) {
            str = "None";
        } else if (i == 1) {
            str = "Low";
        } else if (i == 2) {
            str = "Medium";
        } else {
            str = i == 3 ? "High" : "Unknown";
        }
        return sb.append((Object) str).append(')').toString();
    }
}
