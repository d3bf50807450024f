// Stand-in for kotlinx.coroutines' Job under the name the decompiled code gives it: cancel and
// isActive of the job it wraps.
package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public class Completable {
    public final Job job;

    public Completable(Job job) {
        this.job = job;
    }

    public void cancel(CancellationException cause) {
        job.cancel(cause);
    }

    public boolean isActive() {
        return job.isActive();
    }
}
