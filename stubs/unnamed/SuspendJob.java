// Stand-in for kotlinx.coroutines' Job under another name the decompiled code gives it.
package unnamed;

import kotlinx.coroutines.Job;

public class SuspendJob extends Completable {
    public SuspendJob(Job job) {
        super(job);
    }
}
