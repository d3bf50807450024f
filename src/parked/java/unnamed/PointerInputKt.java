/*
 * Adds pointer input to a modifier by passing c() a vm2 made from the key and handler, and keeps
 * one shared SnapshotList.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public abstract class PointerInputKt {
    public static final SnapshotList defaultInstance = new SnapshotList(hd0.d, null);

    public static final ae1 pointerInput(ae1 modifier, Object key, PointerInputEventHandler pointerInputHandler) {
        return modifier.c(new vm2(key, null, pointerInputHandler, 6));
    }
}
