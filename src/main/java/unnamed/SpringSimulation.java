/*
 * Advances a damped spring toward target in closed form: given a current position, velocity and
 * elapsed milliseconds, it returns the new position and velocity packed into one long. The fields
 * set the angularFrequency, the damping ratio and the rest position, and the damping ratio selects
 * one of three solutions.
 */
package unnamed;

public final class SpringSimulation {
    public float target;
    public double angularFrequency;
    public float dampingRatio;

    /**
     * Works on the displacement from target and adds target back at the end; the elapsed time is
     * converted to seconds first.
     */
    public final long simulate(float position, float velocity, long timeMillis) {
        float displacement = position - target;
        double time = timeMillis / 1000.0;
        float damping = this.dampingRatio;
        double dampingSquared = (double) damping * damping;
        double frequency = this.angularFrequency;
        double decay = -damping * frequency;
        double newDisplacement;
        double velocityFirst;
        double velocitySecond;
        double newVelocity;
        // Above 1, the two characteristic roots, decay ± ω√(ζ²−1), are real. coeffPlus and
        // coeffMinus are fixed by requiring the starting displacement and velocity at time 0.
        if (damping > 1.0F) {
            // Over-damped
            double root = Math.sqrt(dampingSquared - 1.0) * frequency;
            double rootPlus = decay + root;
            double rootMinus = decay - root;
            double initial = displacement;
            double coeffPlus = (rootMinus * initial - velocity) / (rootMinus - rootPlus);
            double coeffMinus = initial - coeffPlus;
            double minusExponent = rootMinus * time;
            double minusTerm = Math.exp(minusExponent) * coeffMinus;
            double plusExponent = time * rootPlus;
            newDisplacement = Math.exp(plusExponent) * coeffPlus + minusTerm;
            velocityFirst = Math.exp(minusExponent) * (coeffMinus * rootMinus);
            velocitySecond = Math.exp(plusExponent) * (coeffPlus * rootPlus);
            newVelocity = velocitySecond + velocityFirst;
        } else if (damping != 1.0F) {
            // Under-damped
            double dampedFrequency = Math.sqrt(1.0 - dampingSquared) * frequency;
            double initial = displacement;
            double sinCoeff = (-decay * initial + velocity) * (1.0 / dampedFrequency);
            double angle = dampedFrequency * time;
            double exponent = time * decay;
            double exp = Math.exp(exponent);
            double cosTerm = Math.cos(angle) * initial;
            newDisplacement = (Math.sin(angle) * sinCoeff + cosTerm) * exp;
            double exp1 = Math.exp(exponent);
            double sinTerm = Math.sin(angle) * (-dampedFrequency * initial);
            newVelocity = (Math.cos(angle) * (dampedFrequency * sinCoeff) + sinTerm) * exp1 + decay * newDisplacement;
        } else {
            // Critically damped
            double initial = displacement;
            // Example at time 0: linear equals the initial displacement, and the two velocity
            // terms sum to coeff − ω·initial, which is the input velocity.
            double coeff = frequency * initial + velocity;
            double exponent = -frequency * time;
            double linear = time * coeff + initial;
            newDisplacement = Math.exp(exponent) * linear;
            velocityFirst = Math.exp(exponent) * linear * -this.angularFrequency;
            velocitySecond = Math.exp(exponent) * coeff;
            newVelocity = velocitySecond + velocityFirst;
        }
        // Position in the high 32 bits, velocity in the low 32 bits, both as float bits
        long positionBits = Float.floatToRawIntBits((float) (newDisplacement + target));
        // Masking the velocity bits to the low 32 stops sign extension of a negative float from
        // overwriting the position half.
        return Float.floatToRawIntBits((float) newVelocity) & 0xffffffffL | positionBits << 32;
    }
}
