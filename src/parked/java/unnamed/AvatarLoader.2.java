/*
 * Starts the avatar-loading coroutine. invoke has create build a fresh AvatarLoader bound to the
 * caller's continuation, then runs its body with invokeSuspend(Unit). Each call works on its own
 * copy, so the lambda can be invoked repeatedly without sharing coroutine state. create carries
 * size, source and context over to the copy.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// The suspend-lambda plumbing of AvatarLoader.java: its body runs as a plain call there.

public final class AvatarLoader extends SuspendLambda implements Function2 {
    @Override
    public final Continuation create(final Continuation continuation, final Object value) {
        // Kind 0 copies the stored email, while kind 1 stores the incoming value, the coroutine
        // scope, in the email field.
        return switch (this.kind) {
            case 0 -> {
                final Context ctx = this.context;
                yield new AvatarLoader(size, this.source, (String) this.email, ctx, continuation);
            }
            default -> {
                final Context ctx = this.context;
                final String src = this.source;
                final AvatarLoader loader = new AvatarLoader(size, ctx, src, continuation);
                loader.email = value;
                yield loader;
            }
        };
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        // The scope cast makes a first argument that is not a CoroutineScope fail with
        // ClassCastException before any work starts.
        return this.kind == 0
                ? ((AvatarLoader) this.create((Continuation) continuation, (CoroutineScope) scope)).invokeSuspend(Unit.INSTANCE)
                : ((AvatarLoader) this.create((Continuation) continuation, (CoroutineScope) scope)).invokeSuspend(Unit.INSTANCE);
    }

}
