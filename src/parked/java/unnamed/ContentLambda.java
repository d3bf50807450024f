/*
 * Implements two composable callbacks in one class, chosen by the variant byte. Variant 0 emits
 * the optional content inside a keyed group and then invokes the wrapper. Any other variant
 * renders ContentHost with a variant-0 instance built from the same content and wrapper.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ContentLambda
extends CompletionHandlerBase
implements Function2 {
    /**
     * 0 selects the inner body; any other value selects the outer host call.
     */
    public final byte variant;
    public final Function2 content;
    public final ComposableContent wrapper;

    public ContentLambda(Function2 content, ComposableContent composableContent, byte variant) {
        super(2);
        this.variant = variant;
        this.content = content;
        this.wrapper = composableContent;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        byte variant = this.variant;
        Unit unit = Unit.INSTANCE;
        ComposableContent wrapper = this.wrapper;
        Function2 content = this.content;
        switch (variant) {
            case 0: {
                Composer composer = (Composer)object;
                int changed = ((Number)object2).intValue();
                Integer zero = 0;
                // When the low two bits of the changed flags equal 2 and the composer reports that
                // it is skipping, the whole body is skipped; otherwise it runs in full.
                if ((changed & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startGroup(1497073862);
                    // Content may be null; the group is then empty but is still started and ended,
                    // and the wrapper still runs.
                    if (content != null) {
                        // Both callees receive 0 as their changed flags.
                        content.invoke(composer, zero);
                    }
                    composer.endGroup(false);
                    wrapper.invoke(composer, zero);
                }
                return unit;
            }
            default: {
                Composer composer = (Composer)object;
                if ((((Number)object2).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    HostDefaults defaults = ContentHost.defaults;
                    // The variant-0 instance is passed through ComposableLambdas.remember under a
                    // fixed key before it is handed to ContentHost.render.
                    ContentHost.render(ComposableLambdas.remember(1887135077, new ContentLambda(content, wrapper, (byte)0), composer), composer, 438);
                }
                return unit;
            }
        }
    }
}
