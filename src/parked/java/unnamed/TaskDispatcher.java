/*
 * Bundles three captured values with a kind byte and, when invoked, runs one of eight actions.
 * These are: releasing a slot and conditionally decrementing a packed counter, computing bounds to
 * bring into view, recomposing against a swapped change list and slot table, resuming scroll
 * requests that are already visible, launching a suspend task, preparing a request, splitting a
 * text buffer into segments, and caching rate-case strings in shared preferences. Kinds 0 to 6 are
 * matched explicitly, and any other value, negatives included, falls to the preference write.
 * Every throwable from an action leaves invoke unchecked through sneakyThrow.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of several captured actions, selected by {@code kind}.
 */
public final class TaskDispatcher implements Function0 {

    /**
     * What each captured value means depends on kind; invoke casts the values to the types the
     * selected case reads.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final byte kind;

    /**
     * Fixes kind to 2, so invoke runs the recomposition case with the builder, change list and
     * slot table.
     */
    public TaskDispatcher(CompositionBuilder builder, ChangeList changeList, SlotTableRef slotTable, ChangeContext context) {
        this.kind = 2;
        this.first = builder;
        this.second = changeList;
        this.third = slotTable;
    }

    public TaskDispatcher(Object obj, Object obj2, Object obj3, byte kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke() {
        try {
            byte op = kind;
            Unit unit = Unit.INSTANCE;
            Bounds visibleBounds = null;
            switch (op) {
                case 0: {
                    PendingRelease pending = (PendingRelease) first;
                    CounterOwner owner = (CounterOwner) second;
                    Slot slot = (Slot) third;
                    // Releases first, then retries compareAndSet until a value read by get is
                    // replaced without interference, so a concurrent change just causes another
                    // pass. For example, if bits 27 to 30 hold 3 and the slot index is 3, the
                    // counter drops by one; with index 2 it is written back unchanged.
                    pending.release();
                    AtomicInteger counter = (PackedCounter) owner.counter;
                    int slotIndex = slot.index;
                    int current;
                    // Decrement only when the 4-bit field at bit 27 equals the slot index.
                    do {
                        current = counter.get();
                    } while (!counter.compareAndSet(current, (current >>> 27 & 0xf) == slotIndex ? current - 1 : current));
                    return unit;
                }
                case 1: {
                    BringIntoViewNode node = (BringIntoViewNode) first;
                    // Null local bounds means there is nothing to bring into view, and null is
                    // returned.
                    Bounds bounds = BringIntoViewNode.localBoundsOf(node, (Coordinates) second, (BoundsSource) third);
                    if (bounds != null) {
                        ScrollableContentNode scrollNode = node.scrollNode;
                        // A zero viewport size means the scroll container has not been placed yet;
                        // this is reported through Diagnostics.
                        if (SizeUtils.sizeEquals(scrollNode.viewportSize, 0L)) {
                            Diagnostics.illegalState("Expected BringIntoViewRequester to not be used before parents are placed.");
                        }
                        // XOR flips the sign bits of both packed floats, negating the offset.
                        visibleBounds = bounds.translate(scrollNode.offsetToBringIntoView(bounds, scrollNode.viewportSize, 0L) ^ 0x8000000080000000L);
                    }
                    return visibleBounds;
                }
                case 2: {
                    CompositionBuilder builder = (CompositionBuilder) first;
                    ChangeList changeList = (ChangeList) second;
                    SlotTableRef slotTable = (SlotTableRef) third;
                    ChangeRecorder recorder = builder.recorder;
                    ChangeList previousChanges = recorder.changeList;
                    SlotTableRef previousTable;
                    int[] previousGroupCounts;
                    ProviderMap previousProviders;
                    Throwable restoreError;
                    Throwable failure;
                    // Swaps the new change list and slot table in, clears group counts and
                    // providers, and runs recompose with startPending false. Whether recompose
                    // returns or throws, every swapped field is then restored. If setup fails
                    // partway, the values saved so far are restored before the error is rethrown.
                    // On each path the recorder's change list is restored last.
                    restore: {
                        boolean previousStartPending;
                        try {
                            recorder.changeList = changeList;
                            previousTable = builder.slotTable;
                            previousGroupCounts = builder.groupCounts;
                            previousProviders = builder.providers;
                            builder.groupCounts = null;
                            builder.providers = null;
                            try {
                                builder.slotTable = slotTable;
                                previousStartPending = recorder.startPending;
                            } catch (Throwable t) {
                                restoreError = t;
                                break restore;
                            }
                        } catch (Throwable t) {
                            failure = t;
                            recorder.changeList = previousChanges;
                            throw failure;
                        }
                        try {
                            // startPending is cleared only for the recompose call and put back on
                            // both success and failure.
                            recorder.startPending = false;
                            builder.recompose(null, null);
                        } catch (Throwable t) {
                            try {
                                recorder.startPending = previousStartPending;
                                throw t;
                            } catch (Throwable rethrown) {
                                restoreError = rethrown;
                            }
                            break restore;
                        }
                        // A normal return restores the same fields in the same order.
                        recorder.startPending = previousStartPending;
                        builder.slotTable = previousTable;
                        builder.groupCounts = previousGroupCounts;
                        builder.providers = previousProviders;
                        recorder.changeList = previousChanges;
                        return unit;
                    }
                    try {
                        builder.slotTable = previousTable;
                        builder.groupCounts = previousGroupCounts;
                        builder.providers = previousProviders;
                        throw restoreError;
                    } catch (Throwable t) {
                        failure = t;
                    }
                    recorder.changeList = previousChanges;
                    throw failure;
                }
                case 3: {
                    ScrollableContentNode scrollNode = (ScrollableContentNode) first;
                    ScrollTarget target = (ScrollTarget) second;
                    ScrollAnimation animation = (ScrollAnimation) third;
                    RequestQueue queue = scrollNode.requestQueue;
                    // Resume every pending request whose bounds are already visible.
                    while (true) {
                        GrowableVector requests = queue.requests;
                        int size = requests.size;
                        if (size == 0) {
                            break;
                        }
                        if (size == 0) {
                            Exceptions.noSuchElement("MutableVector is empty.");
                            return null;
                        }
                        // Requests are checked from the end of the vector. The loop stops at the
                        // first one still out of view, leaving earlier entries queued.
                        size--;
                        Bounds requestBounds = (Bounds) ((ViewRequest) requests.content[size]).currentBounds.invoke();
                        boolean inView;
                        // A request with no current bounds counts as visible and is resumed.
                        if (requestBounds == null) {
                            inView = true;
                        } else {
                            inView = ScrollableContentNode.isInViewport(scrollNode, requestBounds, 0L, 0L, 3);
                        }
                        if (!inView) {
                            break;
                        }
                        GrowableVector remaining = queue.requests;
                        ((ViewRequest) remaining.removeAt(remaining.size - 1)).continuation.resume(unit);
                    }
                    // Focus tracking ends once the focused bounds are in the viewport; the scroll
                    // target's offset is then recomputed from the animation.
                    if (scrollNode.trackingFocus) {
                        Bounds focused = (Bounds) scrollNode.focusedBounds.invoke();
                        if (focused != null && ScrollableContentNode.isInViewport(scrollNode, focused, 0L, 0L, 3)) {
                            scrollNode.trackingFocus = false;
                        }
                    }
                    target.offset = scrollNode.computeScrollTarget(animation, 0L);
                    return unit;
                }
                case 4: {
                    TaskScope scope = (TaskScope) first;
                    StateTarget stateTarget = (StateTarget) second;
                    BooleanState state = (BooleanState) third;
                    // Starts a SuspendTask of kind 20 carrying the state target and boolean state
                    // in the given scope, then returns Unit.
                    Coroutines.launch(scope, null, new SuspendTask(stateTarget, state, null, (byte) 20), 3);
                    return unit;
                }
                case 5: {
                    LazyRef lazyOptions = (LazyRef) first;
                    RequestContext context = (RequestContext) second;
                    RequestListener listener = (RequestListener) third;
                    RequestOptions options = (RequestOptions) lazyOptions.getValue();
                    // Pairs the resolved options with the current value of the context owner's
                    // source, and passes both to the prepared request together with the listener.
                    CombinedOptions combined = new CombinedOptions((SourceValue) ((SourceState) context.owner.source).getValue(), options);
                    return new PreparedRequest(context, options, listener, combined);
                }
                case 6: {
                    Anchor anchor = (Anchor) first;
                    TextBuffer buffer = (TextBuffer) second;
                    SegmentSource source = (SegmentSource) third;
                    // With an anchor, the cursor first moves by the distance to the anchor's
                    // offset, so the split below ends at the anchor; without one it ends at the
                    // current cursor.
                    if (anchor != null) {
                        buffer.moveBy(buffer.offsetOf(anchor) - buffer.cursor);
                    }
                    List list = Segments.split(buffer, null, buffer.cursor, null);
                    Segment last = (Segment) ListOps.lastOrNull(list);
                    Integer tag;
                    if (last != null) {
                        tag = last.tag;
                    } else {
                        tag = null;
                    }
                    List extra = source.segmentsFor(tag);
                    // When the last split segment has a tag and the source returns segments for
                    // it, the first returned segment is replaced by one with the same start, a
                    // null middle value and that tag. For example, tag 5 with returned segments
                    // starting at 10 and 20 gives a new segment (10, null, 5) followed by the one
                    // at 20.
                    if (tag != null && !extra.isEmpty()) {
                        Segment head = (Segment) ListOps.first(extra);
                        List rest = ListOps.drop(extra, 1);
                        int start = head.start;
                        extra = ListOps.plus(Lists.listOf(new Segment(start, null, tag)), rest);
                    }
                    return new SegmentList(ListOps.plus(list, extra));
                }
                default: {
                    AppPreferences preferences = (AppPreferences) first;
                    String rateCases = (String) second;
                    String rateCaseNames = (String) third;
                    // Both strings go through one editor, so apply writes them together; apply
                    // returns before the disk write finishes.
                    SharedPreferences.Editor editor = preferences.prefs.edit();
                    editor.putString("cached_dynamic_rate_cases", rateCases);
                    editor.putString("cached_dynamic_rate_case_names", rateCaseNames);
                    editor.apply();
                    return unit;
                }
            }
        } catch (Throwable error) {
            // Lets checked exceptions from any case leave invoke, which declares none.
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
