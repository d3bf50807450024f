/*
 * Links one input target to its owning Pipeline: dispatch forwards data to the owner, and release
 * detaches the target from it. Once release has cleared owner, canHandle returns false and
 * dispatch returns IGNORED, and a second release skips the owner notification.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class InputTarget {
    public Pipeline owner;

    public Marker callback;

    public int index;

    public int flags;

    public TrackedValues pendingState;

    public GroupTable dispatchState;

    public Function2 binding;

    public InputTarget(Pipeline pipeline) {
        this.owner = pipeline;
    }

    /**
     * True only when there is an owner and a non-null callback that reports itself valid.
     */
    public final boolean canHandle() {
        if (this.owner != null) {
            Marker marker = this.callback;
            if (marker != null ? marker.isValid() : false) {
                return true;
            }
        }
        return false;
    }

    public final ProcessResult dispatch(Object data) {
        ProcessResult result;
        Pipeline pipeline = this.owner;
        return (pipeline == null || (result = pipeline.handle(this, data)) == null) ? ProcessResult.IGNORED : result;
    }

    public final void release() {
        Pipeline pipeline = this.owner;
        if (pipeline != null) {
            pipeline.targetReleased = true;
            pipeline.observers.onTargetReleased();
        }
        this.owner = null;
        this.pendingState = null;
        this.dispatchState = null;
        this.binding = null;
    }

    /**
     * Sets or clears only the bit of value 32 in flags, since -33 is its complement and leaves
     * every other bit alone. Example: flags 0x25 with false gives 0x05.
     */
    public final void setPending(boolean value) {
        int current = this.flags;
        this.flags = value ? current | 32 : current & (-33);
    }
}
