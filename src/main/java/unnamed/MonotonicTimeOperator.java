package unnamed;

import android.os.SystemClock;

import java.util.function.LongUnaryOperator;

// Produces strictly increasing timestamps that never fall behind the system clock.
public final class MonotonicTimeOperator implements LongUnaryOperator {
    @Override
    public final long applyAsLong(long previousTime) {
        var now = SystemClock.elapsedRealtimeNanos();
        // Adding 1 keeps results strictly increasing even when the clock has not moved since the
        // previous call.
        return Math.max(previousTime + 1, now);
    }
}
