/*
 * Stores and restores a fixed header of two ints and two longs in a file, and gives it value
 * equality over those four fields. read and write use the same field order (version, flags,
 * createdAt, modifiedAt) as big-endian values through Data streams. A written header is therefore
 * 24 bytes and reads back equal to the object that wrote it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class CacheHeader {
    public final int version;

    public final int flags;

    public final long createdAt;

    public final long modifiedAt;

    public CacheHeader(int version, int flags, long createdAt, long modifiedAt) {
        this.version = version;
        this.flags = flags;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
    }

    /**
     * Reads only the first 24 bytes. A shorter file ends in EOFException, and any bytes after the
     * header are ignored.
     */
    public static CacheHeader read(File file) throws IOException {
        try (DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file))) {
            return new CacheHeader(dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readLong(), dataInputStream.readLong());
        }
    }

    /**
     * Removes any existing file before opening it, then writes the fields in the order read
     * expects. Changing the order on either side stops earlier files from reading back.
     */
    public final void write(File file) throws IOException {
        file.delete();
        try (DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file))) {
            dataOutputStream.writeInt(this.version);
            dataOutputStream.writeInt(this.flags);
            dataOutputStream.writeLong(this.createdAt);
            dataOutputStream.writeLong(this.modifiedAt);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && (obj instanceof CacheHeader)) {
            CacheHeader cacheHeader = (CacheHeader) obj;
            return this.flags == cacheHeader.flags && this.createdAt == cacheHeader.createdAt && this.version == cacheHeader.version && this.modifiedAt == cacheHeader.modifiedAt;
        }
        return false;
    }

    /**
     * Hashes the same four fields that equals compares, so equal headers hash alike.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.flags), Long.valueOf(this.createdAt), Integer.valueOf(this.version), Long.valueOf(this.modifiedAt));
    }
}
