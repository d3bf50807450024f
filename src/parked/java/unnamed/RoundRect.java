/*
 * Immutable rounded rectangle made of four float edges and four corner radii, with each corner
 * packed into one long. equals compares the edges with Float.compare and the corners with
 * ThrowableUtils.sameBits. hashCode folds the same eight fields, using a multiplier of 31.
 * toString collapses the corners to a single radius, or to an x/y pair, when all four match, and
 * otherwise prints each corner separately.
 */
package unnamed;

public final class RoundRect {
    public final float bottom;
    /**
     * toString reads a corner's x radius from the float bits in the high 32 bits and its y radius
     * from the low 32 bits.
     */
    public final long bottomLeft;
    public final long bottomRight;
    public final float left;
    public final float right;
    public final float top;
    public final long topLeft;
    public final long topRight;
    
    public RoundRect(float left, float top, float right, float bottom, long topLeft, long topRight, long bottomRight, long bottomLeft) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
    
    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        
        if(!(other instanceof RoundRect)) {
            return false;
        }
        
        RoundRect that = (RoundRect) other;
        // Float.compare, unlike ==, treats NaN as equal to NaN and tells 0.0f apart from -0.0f,
        // which keeps equals consistent with Float.hashCode.
        if(Float.compare(this.left, that.left) != 0) {
            return false;
        }
        
        if(Float.compare(this.top, that.top) != 0) {
            return false;
        }
        
        if(Float.compare(this.right, that.right) != 0) {
            return false;
        }
        
        if(Float.compare(this.bottom, that.bottom) != 0) {
            return false;
        }
        
        if(!ThrowableUtils.sameBits(this.topLeft, that.topLeft)) {
            return false;
        }
        
        if(!ThrowableUtils.sameBits(this.topRight, that.topRight)) {
            return false;
        }
        
        if(!ThrowableUtils.sameBits(this.bottomRight, that.bottomRight)) {
            return false;
        }
        
        if(!ThrowableUtils.sameBits(this.bottomLeft, that.bottomLeft)) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Float.hashCode(left) * 31 seeds the chain. Each helper then takes the next field, the
        // running value and 31. Long.hashCode(bottomLeft) is added last.
        return Long.hashCode(this.bottomLeft) + HashMixer.mixLong(this.bottomRight, HashMixer.mixLong(this.topRight, HashMixer.mixLong(this.topLeft, Formats.mixFloat(this.bottom, Formats.mixFloat(this.right, Formats.mixFloat(this.top, Float.hashCode(this.left) * 31, 31), 31), 31), 31), 31), 31);
    }
    
    @Override
    public final String toString() {
        String rect = FlowReader.formatFloat(this.left) + ", " + FlowReader.formatFloat(this.top) + ", " + FlowReader.formatFloat(this.right) + ", " + FlowReader.formatFloat(this.bottom);
        long topLeft = this.topLeft;
        long topRight = this.topRight;
        boolean sameTop = ThrowableUtils.sameBits(topLeft, topRight);
        long bottomRight = this.bottomRight;
        long bottomLeft = this.bottomLeft;
        // All four corners equal: print a single radius, or x/y when the radius is elliptical
        if(sameTop && ThrowableUtils.sameBits(topRight, bottomRight) && ThrowableUtils.sameBits(bottomRight, bottomLeft)) {
            // All corners match here, so topLeft stands for all four of them.
            int xBits = (int)(topLeft >> 32);
            int yBits = (int)(topLeft & 0xFFFFFFFFL);
            // The radii are compared as float values, not as bits. A radius of 4f in both halves
            // prints as one radius, while 4f and 2f print as x and y. NaN halves never compare
            // equal, so they take the x/y form.
            if(Float.intBitsToFloat(xBits) == Float.intBitsToFloat(yBits)) {
                return Formats.startBuilder("RoundRect(rect=", rect, ", radius=").append(FlowReader.formatFloat(Float.intBitsToFloat(xBits))).append(')').toString();
            }
            return Formats.startBuilder("RoundRect(rect=", rect, ", x=").append(FlowReader.formatFloat(Float.intBitsToFloat(xBits))).append(", y=")
                    .append(FlowReader.formatFloat(Float.intBitsToFloat(yBits))).append(')').toString();
        }
        
        // The corners differ, so each one is printed through ThrowableUtils.cornerValue.
        return Formats.startBuilder("RoundRect(rect=", rect, ", topLeft=").append(ThrowableUtils.cornerValue(topLeft)).append(", topRight=")
                .append(ThrowableUtils.cornerValue(topRight)).append(", bottomRight=").append(ThrowableUtils.cornerValue(bottomRight)).append(", bottomLeft=")
                .append(ThrowableUtils.cornerValue(bottomLeft)).append(')').toString();
    }
    
    static {
        // Calls RoundRectFactory.create once, when the class is initialized, with zero edges and a
        // zero corner; the result is discarded.
        RoundRectFactory.create(0f, 0f, 0f, 0f, 0L);
    }
}
