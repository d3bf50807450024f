// Stand-in for Compose's composable-lambda factory and arrangements under readable names:
// VERTICAL_ARRANGEMENT is the top arrangement, create remembers a composable lambda.
package unnamed;

public final class ComposableLambdas {
    public static final zg VERTICAL_ARRANGEMENT = Defaults.DEFAULT_SIZE;

    private ComposableLambdas() {
    }

    public static lu create(int key, Object block, fw composer) {
        return p30.I(key, block, composer);
    }

    public static lu rememberLambda(int key, Object block, fw composer) {
        return p30.I(key, block, composer);
    }
}
