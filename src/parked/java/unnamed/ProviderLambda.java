/*
 * A zero-argument function whose result depends on the type byte, with each case reading a shared
 * ProviderOwner. Type 0 returns the owner's scope, and type 1 pairs that scope with the target
 * value. The remaining types resolve a current value: a non-null override is returned as is, and a
 * NaN offset falls back to the stored current value.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProviderLambda extends Lambda implements Function0 {
    public final ProviderOwner owner;
    public final byte type;

    public ProviderLambda(ProviderOwner providerOwner, byte b) {
        super(0);
        this.type = b;
        this.owner = providerOwner;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return this.owner.scope();
            case 1:
                return new AnchoredValue(this.owner.scope(), this.owner.targetValue.getValue());
            case 2:
                Object value = this.owner.overrideValue.getValue();
                if (value == null) {
                    float offset = this.owner.offset.getFloatValue();
                    if (Float.isNaN(offset)) {
                        value = this.owner.currentValue.getValue();
                    } else {
                        Object value2 = this.owner.currentValue.getValue();
                        Scope2 scope = this.owner.scope();
                        float position = scope.positionOf(value2);
                        // If the current value's position already equals the offset, or is NaN,
                        // the current value is kept. Otherwise closestTo is asked from the side
                        // the offset lies on: with position 100 and offset 140 the call is
                        // closestTo(140, true). A null answer keeps the current value.
                        if (position != offset && !Float.isNaN(position)) {
                            value = position < offset ? scope.closestTo(offset, true) : scope.closestTo(offset, false);
                            if (value == null) {
                                value = value2;
                            }
                        } else {
                            value = value2;
                        }
                    }
                }
                return value;
            default:
                Object value3 = this.owner.overrideValue.getValue();
                if (value3 == null) {
                    float currentOffset = this.owner.offset.getFloatValue();
                    ProviderOwner providerOwner = this.owner;
                    if (Float.isNaN(currentOffset)) {
                        value3 = providerOwner.currentValue.getValue();
                    } else {
                        // Types 3 and above hand the offset and current value to resolveValue,
                        // with 0.0f as the middle argument.
                        value3 = providerOwner.resolveValue(currentOffset, 0.0f, providerOwner.currentValue.getValue());
                    }
                }
                return value3;
        }
    }
}
