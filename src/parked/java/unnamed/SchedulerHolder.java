/*
 * Holds one ExecutionScheduler, created with the holder and never replaced.
 */
package unnamed;

public final class SchedulerHolder {
    public final ExecutionScheduler scheduler;

    public SchedulerHolder() {
        scheduler = new ExecutionScheduler();
    }
}
