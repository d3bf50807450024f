/*
 * Invoked as a one-argument function when something completes, cancelling the job given at
 * construction and returning Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Every type cancels the job the same way.
 */
public final class CancelOnCompletionHandler extends CompletionHandlerBase implements Function1 {

    /**
     * Only picks a switch branch in invoke; values other than 0 and 1 reach the default branch,
     * which acts the same.
     */
    public final byte type;
    public final CancellableJob job;

    public CancelOnCompletionHandler(CancellableJob job, byte type) {
        super(1);
        this.type = type;
        this.job = job;
    }

    /**
     * The cause is ignored, so completion with or without a Throwable cancels alike.
     */
    @Override
    public final Object invoke(Object cause) {
        byte type = this.type;
        CancellableJob loop = this.job;
        Unit unit = Unit.INSTANCE;
        switch (type) {
            case 0: {
                // A non-null argument that is not a Throwable throws ClassCastException here,
                // before cancel runs.
                Throwable throwable = (Throwable) cause;
                loop.cancel();
                return unit;
            }
            case 1: {
                Throwable throwable = (Throwable) cause;
                loop.cancel();
                return unit;
            }
            default: {
                Throwable throwable = (Throwable) cause;
                loop.cancel();
                return unit;
            }
        }
    }

}
