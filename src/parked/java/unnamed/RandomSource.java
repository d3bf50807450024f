/*
 * Supplies bounded random ints from getRandom, which by default returns the calling thread's
 * ThreadLocalRandom; subclasses can override it.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class RandomSource extends BaseRandom {
    @Override // unnamed.BaseRandom
    public final int nextInt(int bound) {
        return getRandom().nextInt(bound);
    }

    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }

    public RandomSource() {
        super(0);
    }
}
