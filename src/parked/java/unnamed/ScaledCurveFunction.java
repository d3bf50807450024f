package unnamed;

public final class ScaledCurveFunction implements i80 {

    public final byte mode;

    public final f52 curve;

    public ScaledCurveFunction(f52 curve, byte mode) {
        this.mode = mode;
        this.curve = curve;
    }

    /**
     * Only mode 0 keeps the result within curve.e to curve.f. Other modes clamp the input instead,
     * so the output of curve.n is not clamped.
     */
    @Override
    public final double c(double value) {
        byte mode = this.mode;
        f52 curve = this.curve;
        double result;
        switch (mode) {
            case 0:
                // Apply the transfer function, then clamp to the range.
                result = mj0.h(curve.k.c(value), curve.e, curve.f);
                return result;
            default:
                // Clamp to the range, then apply the transfer function.
                result = curve.n.c(mj0.h(value, curve.e, curve.f));
                return result;
        }
    }
}
