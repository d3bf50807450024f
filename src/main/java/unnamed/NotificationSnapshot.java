/*
 * Pairs a platform Notification with a signature string as an immutable value; equality, hashing
 * and the text form all use both fields.
 */
package unnamed;

import android.app.Notification;

public final class NotificationSnapshot {
    public final Notification notification;
    public final String signature;

    public NotificationSnapshot(Notification notification, String signature) {
        this.notification = notification;
        this.signature = signature;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof NotificationSnapshot) {
                NotificationSnapshot other = (NotificationSnapshot)object;
                // Both of this snapshot's fields are dereferenced, so a snapshot built with a null
                // notification or signature throws NullPointerException when compared.
                if (this.notification.equals(other.notification) && this.signature.equals(other.signature)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes with multiplier 31, so snapshots that are equal get the same
        // hash; a null field throws here too.
        return this.signature.hashCode() + (this.notification.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("NotificationSnapshot(notification=");
        stringBuilder.append(this.notification);
        stringBuilder.append(", signature=");
        stringBuilder.append(this.signature);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
