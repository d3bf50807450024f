/*
 * Implements a three-argument function. invoke only casts its first two arguments, then builds a
 * fresh instance with arity 3, the passed continuation and the branch's kind, and runs q on it
 * with Unit.INSTANCE. q passes its argument to hl0.P for every kind, so kind changes only which
 * casts invoke applies.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * kind selects the branch in both b and q. Every branch returns the unit value Unit.INSTANCE.
 */
public final class NoOpGestureHandler
        extends um2
        implements Function3 {

    public final byte kind;

    public NoOpGestureHandler(int arity, d00 continuation, byte kind) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second, Object continuation) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                a20 scope = (a20) first;
                long position = ((rm1) second).a;
                // The casts above still run first, so an argument of the wrong type throws
                // ClassCastException before q is reached.
                new NoOpGestureHandler(3, (d00) continuation, (byte) 0).q(unit);
                return unit;
            }
            case 1: {
                a20 scope = (a20) first;
                ((Number) second).floatValue();
                new NoOpGestureHandler(3, (d00) continuation, (byte) 1).q(unit);
                return unit;
            }
        }
        {
            // Every kind other than 0 or 1 lands here, and the new instance always gets kind 2.
            fx1 scope = (fx1) first;
            long position = ((rm1) second).a;
            new NoOpGestureHandler(3, (d00) continuation, (byte) 2).q(unit);
            return unit;
        }
    }

    @Override
    public final Object q(Object result) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                hl0.P(result);
                return unit;
            }
            case 1: {
                hl0.P(result);
                return unit;
            }
        }
        hl0.P(result);
        return unit;
    }
}
