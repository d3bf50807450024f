/*
 * A ChangeOperation that reads a Function1 from object slot 0 and a CompositionHandle from slot 1,
 * then calls the function with that handle. The other arguments are not used.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ValueTransformer extends ChangeOperation {
    /**
     * Built with 0 ints and 2 objects, matching the two object slots execute reads.
     */
    public static final ValueTransformer defaultInstance = new ValueTransformer(0, 2, 1);

    @Override
    public final void execute(SelectionState sel, NodeApplier parent, SlotEditor prov, RememberTracker layout, OperationContext item) {
        Function1 callback = (Function1) sel.getObject(0);
        CompositionHandle data = (CompositionHandle) sel.getObject(1);

        callback.invoke(data);
    }

    public ValueTransformer(int intCount, int objectCount, int flags) {
        super(intCount, objectCount, flags);
    }
}
