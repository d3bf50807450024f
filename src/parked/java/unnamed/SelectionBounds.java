/*
 * Works on positions packed into a long, with one float in the high 32 bits and one in the low 32.
 * clampToBounds pins a position inside the rectangle from end.N(start, true). snapStart and
 * snapEnd convert a position between start and end with u, and toIndex and contains feed the
 * result to the segments lookups. Until start is set, positions pass through snapping unchanged.
 */
package unnamed;

public final class SelectionBounds {
    public final as2 segments;
    public z11 start = null;
    public z11 end;

    public SelectionBounds(as2 segments, z11 coordinates) {
        this.segments = segments;
        this.end = coordinates;
    }

    public final long clampToBounds(long j) {
        a12 N;
        z11 coordinates = this.start;
        // a12.e is used when start is null, when start.D() is false, or when end is null.
        a12 rect = a12.e;

        if (coordinates != null) {
            if (coordinates.D()) {
                z11 coordinates2 = this.end;
                N = coordinates2 != null ? coordinates2.N(coordinates, true) : null;
            } else {
                N = rect;
            }

            if (N != null) {
                rect = N;
            }
        }

        // The high half clamps to [rect.a, rect.c] and the low half to [rect.b, rect.d]. With rect
        // 0, 0, 100, 50, the point (120, -5) becomes (100, 0). A NaN half fails both tests and is
        // kept.
        float intBitsToFloat = Float.intBitsToFloat((int) (j >> 32));
        float leftValue = rect.a;
        if (!(intBitsToFloat < leftValue)) {
            float intBitsToFloat2 = Float.intBitsToFloat((int) (j >> 32));
            leftValue = rect.c;
            if (!(intBitsToFloat2 > leftValue)) {
                leftValue = Float.intBitsToFloat((int) (j >> 32));
            }
        }

        float intBitsToFloat3 = Float.intBitsToFloat((int) (j & 0xFFFFFFFFL));
        float topValue = rect.b;
        if (!(intBitsToFloat3 < topValue)) {
            float intBitsToFloat4 = Float.intBitsToFloat((int) (j & 0xFFFFFFFFL));
            topValue = rect.d;
            if (!(intBitsToFloat4 > topValue)) {
                topValue = Float.intBitsToFloat((int) (j & 0xFFFFFFFFL));
            }
        }

        int floatToRawIntBits = Float.floatToRawIntBits(leftValue);
        int floatToRawIntBits2 = Float.floatToRawIntBits(topValue);
        // Repacks with the same layout; the mask stops the low half's sign bit from spreading into
        // the high half.
        return ((long) floatToRawIntBits2 & 0xFFFFFFFFL) | ((long) floatToRawIntBits << 32);
    }

    public final int toIndex(long position, boolean handleSnap) {
        long l = position;
        if (handleSnap) {
            l = clampToBounds(position);
        }
        // Clamping is optional here, but snapping to start always happens before the lookup.
        return this.segments.b.g(this.snapStart(l));
    }

    public final boolean contains(long j) {
        long l = this.snapStart(this.clampToBounds(j));

        // The low half is read first to find the offset, then the high half is checked,
        // inclusively, against segments.d and segments.e at that offset.
        var xValue = Float.intBitsToFloat((int) (l & 0xFFFFFFFFL));
        var offsetForPosition = this.segments.b.e(xValue);

        return Float.intBitsToFloat((int) (l >> 32)) >= this.segments.d(offsetForPosition)
                && Float.intBitsToFloat((int) (l >> 32)) <= this.segments.e(offsetForPosition);
    }

    public final long snapStart(long j) {
        z11 coordinates = this.start;
        if (coordinates != null && coordinates.D()) {
            if (coordinates != null) {
                z11 coordinates2 = this.end;
                if (coordinates2 != null && coordinates2.D()) {
                    if (coordinates2 != null) {
                        return coordinates.u(coordinates2, j);
                    }
                }
            }
        }
        return j;
    }

    public final long snapEnd(long j) {
        z11 coordinates = this.start;
        if (coordinates != null && coordinates.D()) {
            if (coordinates != null) {
                z11 coordinates2 = this.end;
                if (coordinates2 != null && coordinates2.D()) {
                    if (coordinates2 != null) {
                        return coordinates2.u(coordinates, j);
                    }
                }
            }
        }
        return j;
    }
}
