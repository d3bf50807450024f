/*
 * Checks that MonotonicTimeOperator, used as an AtomicLong update function, hands out ids from the
 * elapsed-realtime clock in nanoseconds. When the clock has not moved the next id is the previous
 * one plus one, and once the clock moves ahead the id is the clock's value again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MonotonicTimeOperatorTest {

    @Test
    public void idsStayAheadOfAStoppedClockAndCatchUpWhenItMoves() {
        AtomicLong ids = new AtomicLong();
        MonotonicTimeOperator operator = new MonotonicTimeOperator();

        long first = ids.updateAndGet(operator);
        assertEquals(SystemClock.elapsedRealtimeNanos(), first);
        // Robolectric's clock stands still between the calls, so the next id is one past the last.
        assertEquals(first + 1, ids.updateAndGet(operator));

        // After a one-second advance the clock is far past the last id, so the id is the clock
        // again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertEquals(SystemClock.elapsedRealtimeNanos(), ids.updateAndGet(operator));
    }
}
