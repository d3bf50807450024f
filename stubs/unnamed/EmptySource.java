// Stand-in for Kotlin's Random.Default under the name the decompiled code gives it.
package unnamed;

public final class EmptySource extends RandomSource {
    public static final RandomSource instance = new EmptySource();
}
