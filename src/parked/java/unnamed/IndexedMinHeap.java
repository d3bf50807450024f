/*
 * A binary min-heap of long keys in which insert returns a stable handle instead of a position.
 * keys and values are laid out by heap position, and values[pos] holds that entry's handle.
 * parents maps each handle back to its current position, and the unused handles form a chain
 * through parents that starts at freeHead. swap updates both directions, so the handle stays valid
 * while its key moves. All three arrays must already exist with nonzero length, because growth
 * only doubles their length.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedMinHeap {

    public long[] keys;
    public int size;
    public int[] values;
    public int freeHead;
    public int[] parents;

    public final int insert(long key) {
        int requiredCapacity = size + 1;
        long[] keys_ = keys;
        int capacity = keys_.length;
        if (requiredCapacity > capacity) {
            int newCapacity = capacity * 2;
            long[] newKeys = new long[newCapacity];
            int[] newValues = new int[newCapacity];
            long[] oldKeys = keys;
            int oldKeysLen = oldKeys.length;
            ListUtil.copy(oldKeys, newKeys, 0, 0, oldKeysLen);
            int[] oldValues = values;
            ListUtil.copyInts(0, 0, 14, oldValues, newValues);
            keys = newKeys;
            values = newValues;
        }
        int index_ = size;
        size = index_ + 1;
        int[] parents_ = parents;
        int indexCapacity = parents_.length;
        int freeIndex = freeHead;
        if (freeIndex >= indexCapacity) {
            int newCapacity = indexCapacity * 2;
            parents_ = new int[newCapacity];
            // The grown array is first filled so that each slot points to the next one, which
            // extends the free chain; then the old entries are copied over it. Growing from 4 to 8
            // leaves slots 4 to 7 pointing to 5 through 8, and reaching 8 triggers the next
            // growth.
            for (int i = 0; i < newCapacity; i++) {
                parents_[i] = i + 1;
            }
            int[] oldParents = this.parents;
            ListUtil.copyInts(0, 0, 14, oldParents, parents_);
            parents = parents_;
        }
        int freeSlot = freeHead;
        // The handle at the head of the free chain is taken, and freeHead advances to the next
        // one.
        int nextFree_ = parents_[freeSlot];
        freeHead = nextFree_;
        long[] keys__ = keys;
        keys__[index_] = key;
        int[] values_ = values;
        values_[index_] = freeSlot;
        parents_[freeSlot] = index_;
        int index = index_;
        // Sift the new key up while its parent is larger
        while (index > 0) {
            // This equals (index - 1) / 2. Both index 3 and index 4 give parent 1.
            int parentIndex = ((index + 1) >> 1) - 1;
            long parentKey = keys__[parentIndex];
            int compareKey = Intrinsics.compare(parentKey, key);
            // Equal keys stop the sift, so a new key never moves above an existing key of the same
            // value.
            if (compareKey <= 0) {
                break;
            }
            swap(parentIndex, index);
            index = parentIndex;
        }
        return freeSlot;
    }

    public final void swap(int first, int second) {
        long[] keys_ = keys;
        int[] values_ = values;
        int[] parents_ = parents;
        long keyFirst = keys_[first];
        long keySecond = keys_[second];
        keys_[first] = keySecond;
        keys_[second] = keyFirst;
        int valueFirst = values_[first];
        int valueSecond = values_[second];
        values_[first] = valueSecond;
        values_[second] = valueFirst;
        // After the swap, position first holds valueSecond, so that handle must now map to first,
        // and the other handle to second.
        parents_[valueSecond] = first;
        parents_[valueFirst] = second;
    }
}
