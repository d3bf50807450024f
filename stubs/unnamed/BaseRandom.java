// Stand-in for Kotlin's kotlin.random.Random base under the name the decompiled code gives it.
package unnamed;

public abstract class BaseRandom {
    protected BaseRandom(int seed) {
    }

    public abstract int nextInt(int bound);
}
