/*
 * Collects key/value pairs in four independent typed sections, each made of a key array, a value
 * array and a count of used slots. Each add method appends at the count and grows the key and
 * value arrays together by doubling, so index i always pairs key i with value i. Every array must
 * be allocated with length at least one before the first add, since doubling a zero length leaves
 * no room.
 */
package unnamed;

import java.util.Arrays;

public final class ParallelBuffers {
    public int[] intKeys;

    public int[] intValues;

    /**
     * Number of used slots in intKeys and intValues; slots from this index on are spare capacity.
     */
    public int intCount;

    public int[] floatKeys;

    public float[] floatValues;

    public int floatCount;

    public int[] stringKeys;

    public String[] stringValues;

    public int stringCount;

    public int[] boolKeys;

    public boolean[] boolValues;

    public int boolCount;

    /**
     * Only the key array's length is checked, so the value array must start at the same length.
     * Example: when 4 slots are full, both arrays grow to 8, the pair lands at index 4 and the
     * count becomes 5. A repeated key is appended again rather than replaced.
     */
    public final void addFloat(int key, float value) {
        int count = this.floatCount;
        int[] keys = this.floatKeys;
        if (count >= keys.length) {
            this.floatKeys = Arrays.copyOf(keys, keys.length * 2);
            float[] values = this.floatValues;
            this.floatValues = Arrays.copyOf(values, values.length * 2);
        }
        this.floatKeys[this.floatCount] = key;
        float[] values = this.floatValues;
        int index = this.floatCount;
        this.floatCount = index + 1;
        values[index] = value;
    }

    /**
     * Same append-and-double scheme as addFloat, applied to the int section.
     */
    public final void addInt(int key, int value) {
        int count = this.intCount;
        int[] keys = this.intKeys;
        if (count >= keys.length) {
            this.intKeys = Arrays.copyOf(keys, keys.length * 2);
            int[] values = this.intValues;
            this.intValues = Arrays.copyOf(values, values.length * 2);
        }
        this.intKeys[this.intCount] = key;
        int[] values = this.intValues;
        int index = this.intCount;
        this.intCount = index + 1;
        values[index] = value;
    }

    public final void addString(int key, String value) {
        int count = this.stringCount;
        int[] keys = this.stringKeys;
        if (count >= keys.length) {
            this.stringKeys = Arrays.copyOf(keys, keys.length * 2);
            String[] values = this.stringValues;
            // The cast keeps the copy typed as String[]; the new slots start as null.
            this.stringValues = (String[]) Arrays.copyOf(values, values.length * 2);
        }
        this.stringKeys[this.stringCount] = key;
        String[] values = this.stringValues;
        int index = this.stringCount;
        this.stringCount = index + 1;
        values[index] = value;
    }

    public final void addBoolean(int key, boolean value) {
        int count = this.boolCount;
        int[] keys = this.boolKeys;
        if (count >= keys.length) {
            this.boolKeys = Arrays.copyOf(keys, keys.length * 2);
            boolean[] values = this.boolValues;
            this.boolValues = Arrays.copyOf(values, values.length * 2);
        }
        this.boolKeys[this.boolCount] = key;
        boolean[] values = this.boolValues;
        int index = this.boolCount;
        this.boolCount = index + 1;
        values[index] = value;
    }
}
