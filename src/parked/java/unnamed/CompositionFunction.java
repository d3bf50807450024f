/*
 * Adapts a delegate into a two-argument function that takes an fw value and an int, and always
 * returns Unit. Every variant first checks whether the int's low two bits equal 2 and B() returns
 * true; in that case it calls S() and skips the rest. Otherwise variants 0 and 1 build a modifier
 * chain. They then call c0, call l(instance) when the S field is set or m0 otherwise, apply four
 * values through ni0.J and eh2.t, invoke the delegate with the fw value and 0, and finish with
 * q(true). The default variant only invokes the delegate.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// Variants 0 and 1 wrap the delegate content in a box layout node; other variants call it directly.
public final class CompositionFunction extends q11 implements Function2 {

    public final byte variant;

    public final Function2 delegate;

    public CompositionFunction(Function2 delegate, byte variant) {
        super(2);
        this.variant = variant;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        byte variant = this.variant;
        Unit unit = Unit.INSTANCE;
        Function2 delegate = this.delegate;
        switch (variant) {
            case 0:
                fw composer = (fw) value1;
                int value = ((Number) value2).intValue();
                // Bitmask example: an int of 2 (binary 10) or 6 with B() true takes the S()
                // branch; 0, 1 or 3 always runs the body.
                if ((value & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    ae1 modifier = ao1.K(xd1.a, m4.b);
                    hk primary = xb0.p;
                    ae1 modifier2 = modifier.c(new fs0(primary));
                    yb1 arrangement = pl.c(xb0.e, false);
                    int composerHash = ds.U(composer);
                    vt1 compositionScope = composer.m();
                    ae1 scopeModifier = sb1.L(composer, modifier2);
                    wv.b.getClass();
                    sw instance = vv.b;
                    composer.c0();
                    if (composer.S) {
                        composer.l(instance);
                    } else {
                        composer.m0();
                    }
                    ni0.J(composer, vv.e, arrangement);
                    ni0.J(composer, vv.d, compositionScope);
                    ec instance2 = vv.f;
                    // eh2.t runs when the S field is set or when M() differs from the ds.U hash;
                    // when S is unset and M() matches, the call is skipped.
                    if (composer.S || !Intrinsics.areEqual(composer.M(), composerHash)) {
                        eh2.t(composerHash, composer, composerHash, instance2);
                    }
                    ni0.J(composer, vv.c, scopeModifier);
                    // The delegate runs after the values are applied and before q(true), between
                    // the c0 and q(true) calls.
                    delegate.invoke(composer, 0);
                    composer.q(true);
                }
                return unit;
            case 1:
                fw composer2 = (fw) value1;
                int value3 = ((Number) value2).intValue();
                if ((value3 & 3) == 2 && composer2.B()) {
                    composer2.S();
                } else {
                    float weight = 1.0F;
                    // The weight is the constant 1.0, so this check passes, and the clamp to
                    // Float.MAX_VALUE below leaves it at 1.0.
                    if (!(weight > 0.0d)) {
                        ow0.a("invalid weight; must be greater than zero");
                    }
                    // This first modifier is the only difference from variant 0: a g31 built from
                    // the weight with m4.c, instead of xd1.a with m4.b.
                    ae1 modifier3 = ao1.K(new g31(weight > Float.MAX_VALUE ? Float.MAX_VALUE : weight, false), m4.c);
                    hk primary2 = xb0.p;
                    ae1 modifier4 = modifier3.c(new fs0(primary2));
                    yb1 arrangement2 = pl.c(xb0.e, false);
                    int composerHash2 = ds.U(composer2);
                    vt1 compositionScope2 = composer2.m();
                    ae1 scopeModifier2 = sb1.L(composer2, modifier4);
                    wv.b.getClass();
                    sw instance3 = vv.b;
                    composer2.c0();
                    if (composer2.S) {
                        composer2.l(instance3);
                    } else {
                        composer2.m0();
                    }
                    ni0.J(composer2, vv.e, arrangement2);
                    ni0.J(composer2, vv.d, compositionScope2);
                    ec instance4 = vv.f;
                    if (composer2.S || !Intrinsics.areEqual(composer2.M(), composerHash2)) {
                        eh2.t(composerHash2, composer2, composerHash2, instance4);
                    }
                    ni0.J(composer2, vv.c, scopeModifier2);
                    delegate.invoke(composer2, 0);
                    composer2.q(true);
                }
                return unit;
            default:
                fw composer3 = (fw) value1;
                int value4 = ((Number) value2).intValue();
                if ((value4 & 3) == 2 && composer3.B()) {
                    composer3.S();
                } else {
                    // The default variant skips all modifier and c0/q setup and passes the fw
                    // value straight to the delegate along with 0.
                    delegate.invoke(composer3, 0);
                }
                return unit;
        }
    }
}
