/*
 * Composable two-argument lambda. Given a composer and an int flags value, it either skips its
 * group, or it provides locals and composes a ContentWrapper built from the captured content,
 * style, overlay and time range.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda extends CompletionHandlerBase implements Function2 {
    public final Function2 content;
    public final ContentStyle style;
    public final Function2 overlay;
    public final long startTime;
    public final long endTime;

    public ComposeContentLambda(Function2 content, ContentStyle style, Function2 overlay, long startTime, long endTime) {
        super(2);
        this.content = content;
        this.style = style;
        this.overlay = overlay;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ComposerHandle composer = (ComposerHandle) p1;
        // Skips only when the low two flag bits equal 2 and the composer reports that skipping is
        // allowed; any other combination composes.
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ProvidedLocals locals = LocalsHelper.get(2, composer);
            // This second lookup is handed to ContentWrapper, while the first is the one provided
            // to the content.
            ProvidedLocals contentLocals = LocalsHelper.get(10, composer);
            ProvidedValues providedValues = LocalProviders.DEFAULT.provides(locals);
            Providers.provide(providedValues, ComposableLambdas.composableLambda(835891690, new ContentWrapper(this.content, this.style, this.overlay, contentLocals, this.startTime, this.endTime), composer), composer, 56);
        }

        return Unit.INSTANCE;
    }
}
