/*
 * Turns a region change into a RateCase when the change's initial region is among the active
 * cases, keeping a float counter per region label in the shared FloatMap. A change to a different
 * label lowers the initial label's counter by one if either the settings flag or the enabled state
 * is true, and raises it by one otherwise. The result is stored under the target label. Inactive
 * changes get a default case with NONE rate and tier, zero factor and extras built from the
 * default marker.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Maps a region change to a rate case, keeping a per-label counter in {@code values}.
 */
public final class RateCaseMapper implements Function1 {
    public final FloatMap values;
    public final Settings config;
    public final Function1 caseProvider;
    public final Function1 nameProvider;
    public final Function1 priceProvider;
    public final StateHolder2 activeCases;
    public final BooleanState enabled;

    public RateCaseMapper(FloatMap values, Settings config,
                       Function1 caseProvider, Function1 nameProvider,
                       Function1 priceProvider, StateHolder2 activeCases,
                       BooleanState enabled) {
        this.values = values;
        this.config = config;
        this.caseProvider = caseProvider;
        this.nameProvider = nameProvider;
        this.priceProvider = priceProvider;
        this.activeCases = activeCases;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        RegionChange change = (RegionChange) obj;
        List active = (List) activeCases.getValue();
        float factor = 0.0f;
        if (active.contains(change.getInitial())) {
            String label = ((Region2) change.getInitial()).label;
            FloatMap map = values;
            // A label seen for the first time is stored at zero, so its counter starts from 0.0.
            int idx = map.indexOf(label);
            if (idx >= 0) {
                factor = map.values[idx];
            } else {
                map.put(label, 0.0f);
            }
            // For example, with A at 2.0, a change from A to B with both flags false stores 3.0
            // under B and leaves A at 2.0. Matching labels store the unchanged value back.
            if (!((Region2) change.getTarget()).label.equals(((Region2) change.getInitial()).label)) {
                if ((Boolean) config.flagState.getValue() || (Boolean) enabled.getValue()) {
                    factor = factor - 1.0f;
                } else {
                    factor = factor + 1.0f;
                }
            }
            map.put(((Region2) change.getTarget()).label, factor);
            // The three providers each receive the whole change; only the factor comes from the
            // counter.
            Rate rateTag = (Rate) caseProvider.invoke(change);
            Tier tier = (Tier) nameProvider.invoke(change);
            Extras price = (Extras) priceProvider.invoke(change);
            return new RateCase(rateTag, tier, factor, price);
        }
        RateCase def = new RateCase(Rate.NONE, Tier.NONE, 0.0f, new Extras(NullMarker.DEFAULT));
        return def;
    }
}
