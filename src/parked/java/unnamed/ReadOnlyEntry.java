/*
 * An immutable key-value pair that acts as a Map.Entry: both fields are fixed at construction and
 * setValue always throws. Kind 0 follows the standard entry contract: it equals any Map.Entry with
 * an equal key and value, hashes as keyHash XOR valueHash and prints as key=value. Other kinds
 * fall back to Object's identity equality, hashing and printing. getKey and getValue return the
 * fields for every kind.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class ReadOnlyEntry implements Map.Entry, l01 {

    public final byte kind;

    public final Object key;

    public final Object value;

    public ReadOnlyEntry(Object key, Object value, byte kind) {
        this.kind = kind;
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        switch (kind) {
            case 0: {
                Map.Entry<?, ?> other = null;
                if (o instanceof Map.Entry) {
                    other = (Map.Entry<?, ?>) o;
                }
                // The value is compared through getValue() rather than the field, so a subclass
                // that overrides getValue changes equality.
                if (other != null && Intrinsics.areEqual(other.getKey(), this.key)) {
                    Object otherValue = other.getValue();
                    if (Intrinsics.areEqual(otherValue, getValue())) {
                        return true;
                    }
                }
                return false;
            }
        }
        return super.equals(o);
    }

    @Override
    public final Object getKey() {
        switch (kind) {
            case 0: {
                return key;
            }
        }
        return key;
    }

    @Override
    public Object getValue() {
        switch (kind) {
            case 0: {
                return value;
            }
        }
        return value;
    }

    @Override
    public int hashCode() {
        switch (kind) {
            case 0: {
                Object key = this.key;
                int keyHash = key != null ? key.hashCode() : 0;
                Object value = getValue();
                int valueHash = value != null ? value.hashCode() : 0;
                // XOR follows the Map.Entry hash rule, with null counting as 0; key hash 5 and
                // value hash 3 give 6, which matches other entry implementations.
                return keyHash ^ valueHash;
            }
        }
        return super.hashCode();
    }

    @Override
    public Object setValue(Object o) {
        switch (kind) {
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                return key + "=" + getValue();
            }
        }
        return super.toString();
    }
}
