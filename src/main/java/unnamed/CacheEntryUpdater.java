/*
 * Records a ranked result in a shared name-to-rank map, but only while the request that produced
 * it is still current. The owner builds one updater per request, capturing its request generation
 * and the repository version. When invoked with a NodeResult, it drops results that are stale or
 * have no rank. Otherwise, while holding the repository's lock, it confirms the version still
 * matches. It then publishes a new map holding the name and rank through the repository's
 * MutableStateFlow, and always returns Unit.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class CacheEntryUpdater implements Function1<Object, Object> {
    public final SearchViewModel owner;
    public final long generation;
    public final long version;

    public CacheEntryUpdater(SearchViewModel owner, long generation, long version) {
        this.owner = owner;
        this.generation = generation;
        this.version = version;
    }

    @Override
    public final Object invoke(Object result) {
        Unit unit = Unit.INSTANCE;

        SearchViewModel owner = this.owner;
        long generation = this.generation;
        long version = this.version;
        NodeResult nodeResult = (NodeResult) result;

        // If requestCounter has moved past the generation captured at construction, a newer
        // request exists and this result is discarded.
        if (owner.requestCounter.get() != generation) {
            return unit;
        }

        Integer rank = nodeResult.rank;
        if (rank == null) {
            return unit;
        }

        ProxyConfig config = owner.repository;
        String name = nodeResult.name;

        // Holding the repository's lock makes the version check and the map write one step
        // relative to other code that locks the same object.
        synchronized (config) {
            // Throws NullPointerException when the result has no name, before any state is read or
            // written.
            name.getClass();

            if (config.generation != version) {
                return unit;
            }

            MutableStateFlow flow = config.flow;
            Object value;
            Map newMap;
            // Copy-on-write retry: if the flow's value changed between getValue and compareAndSet,
            // the map is rebuilt from the newer value rather than overwritten. For example, {a=1}
            // plus name b with rank 3 publishes {a=1, b=3}.
            do {
                value = flow.getValue();
                Map currentMap = (Map) value;
                currentMap.getClass();

                // The first entry becomes an immutable singleton map, so later updates always copy
                // it and never mutate a published map.
                if (currentMap.isEmpty()) {
                    newMap = Collections.singletonMap(name, rank);
                    newMap.getClass();
                } else {
                    Map updated = new LinkedHashMap(currentMap);
                    updated.put(name, rank);
                    newMap = updated;
                }
            } while (!flow.compareAndSet(value, newMap));

            return unit;
        }
    }
}
