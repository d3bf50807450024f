/*
 * Decodes HPACK header-block pieces: prefixed integers, literal strings that may be Huffman coded,
 * and the dynamic table that indexed names refer to. The table array fills from its end toward
 * index 0. headIndex is the next free slot, the newest entry sits at headIndex + 1 and the oldest
 * at the last slot. insert evicts oldest entries until the total size fits maxTableSize, growing
 * the array when slots run out. getEntry resolves an index that counts through the static table
 * first and then the dynamic entries from newest to oldest.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class HpackReader {
    public int entryCount;
    public int tableSize;
    public int maxTableSize = 4096;
    /**
     * Receives every inserted entry, including ones too large to keep in the table.
     */
    public final ArrayList entries = new ArrayList();
    public final ByteSource source;
    public HeaderEntry[] table;
    public int headIndex;

    public HpackReader(SourceInput sourceInput) {
        this.source = new ByteSource(sourceInput);
        this.table = new HeaderEntry[8];
        this.headIndex = this.table.length - 1;
    }

    /**
     * Walks from the oldest slot toward the head until enough bytes are freed. It then shifts the
     * survivors toward the array end by the number evicted. For example, with length 8 and entries
     * in slots 5 to 7, evicting slot 7 moves the two survivors to 6 and 7 and sets headIndex to 5.
     */
    public final int evict(int bytesToFree) {
        int evicted = 0;
        if (bytesToFree > 0) {
            int index = this.table.length - 1;
            int head;
            while (true) {
                head = this.headIndex;
                if (index < head || bytesToFree <= 0) {
                    break;
                }
                HeaderEntry headerEntry = this.table[index];
                int size = headerEntry.size;
                bytesToFree -= size;
                this.tableSize -= size;
                this.entryCount--;
                evicted++;
                index--;
            }
            HeaderEntry[] headerEntryArr = this.table;
            int start = head + 1;
            System.arraycopy(headerEntryArr, start, headerEntryArr, start + evicted, this.entryCount);
            this.headIndex += evicted;
            return evicted;
        }
        return evicted;
    }

    public final ByteString getEntry(int index) throws IOException {
        if (index >= 0) {
            HeaderEntry[] staticEntries = StaticTable.entries;
            if (index <= staticEntries.length - 1) {
                return staticEntries[index].name;
            }
        }
        int dynamicOffset = index - StaticTable.entries.length;
        // Dynamic index 0 maps to headIndex + 1, the newest entry; larger offsets reach older
        // entries.
        int tableIndex = this.headIndex + 1 + dynamicOffset;
        if (tableIndex >= 0) {
            HeaderEntry[] headerEntryArr = this.table;
            if (tableIndex < headerEntryArr.length) {
                HeaderEntry headerEntry = headerEntryArr[tableIndex];
                return headerEntry.name;
            }
        }
        throw new IOException("Header index too large " + (index + 1));
    }

    public final void insert(HeaderEntry headerEntry) {
        this.entries.add(headerEntry);
        int size = headerEntry.size;
        int maxSize = this.maxTableSize;
        // An entry larger than the whole table empties it and is not stored.
        if (size > maxSize) {
            HeaderEntry[] headerEntryArr = this.table;
            ListUtil.clearArray(headerEntryArr, 0, headerEntryArr.length);
            this.headIndex = this.table.length - 1;
            this.entryCount = 0;
            this.tableSize = 0;
            return;
        }
        evict((this.tableSize + size) - maxSize);
        int newCount = this.entryCount + 1;
        HeaderEntry[] headerEntryArr2 = this.table;
        if (newCount > headerEntryArr2.length) {
            // Old entries are copied into the upper half so their distance from the end stays the
            // same. headIndex is computed from the old length before the swap, so a full table of
            // 8 with head -1 becomes 16 slots with entries in 8 to 15 and head 7.
            HeaderEntry[] headerEntryArr3 = new HeaderEntry[headerEntryArr2.length * 2];
            System.arraycopy(headerEntryArr2, 0, headerEntryArr3, headerEntryArr2.length, headerEntryArr2.length);
            this.headIndex = this.table.length - 1;
            this.table = headerEntryArr3;
        }
        int insertIndex = this.headIndex;
        this.headIndex = insertIndex - 1;
        this.table[insertIndex] = headerEntry;
        this.entryCount++;
        this.tableSize += size;
    }

    public final ByteString readString() {
        ByteSource source = this.source;
        byte firstByte = source.readByte();
        int accumulator = 0;
        // The high bit of the first byte flags Huffman coding; the low 7 bits start the length.
        boolean huffmanEncoded = (firstByte & 0x80) == 128;
        long length = readInt(firstByte & 0xff, 127);
        if (huffmanEncoded) {
            OutputBuffer buffer = new OutputBuffer();
            HuffmanNode root = Huffman.root;
            HuffmanNode node = root;
            int bitCount = 0;
            for (long read = 0L; read < length; read += 1L) {
                byte nextByte = source.readByte();
                // Shifting drops older bits off the int, which is harmless because fewer than 16
                // bits are still pending.
                accumulator = accumulator << 8 | nextByte & 0xff;
                bitCount += 8;
                while (bitCount >= 8) {
                    HuffmanNode[] children = (HuffmanNode[]) node.children;
                    // Each step indexes a child table with the top 8 pending bits. A leaf emits
                    // its symbol and consumes only its code length, so leftover bits start the
                    // next code; an inner node consumes all 8.
                    node = children[accumulator >>> bitCount - 8 & 0xff];
                    if ((HuffmanNode[]) node.children == null) {
                        buffer.writeByte(node.symbol);
                        bitCount -= node.terminalBits;
                        node = root;
                        continue;
                    }
                    bitCount -= 8;
                }
            }
            // Decode the remaining bits that do not fill a whole byte
            while (bitCount > 0) {
                HuffmanNode[] children = (HuffmanNode[]) node.children;
                // Left-aligns the fewer than 8 remaining bits. Only a leaf whose code fits in them
                // is emitted, and anything left over is treated as padding.
                HuffmanNode child = children[accumulator << 8 - bitCount & 0xff];
                int terminalBits = child.terminalBits;
                if ((HuffmanNode[]) child.children != null || terminalBits > bitCount) {
                    break;
                }
                buffer.writeByte(child.symbol);
                bitCount -= terminalBits;
                node = root;
            }
            return buffer.readByteString(buffer.size);
        }
        return source.readByteString(length);
    }

    /**
     * prefixMask is the all-ones prefix value; a smaller prefix is the value itself. Otherwise
     * 7-bit groups follow, lowest first. With mask 31, bytes 31, 154, 10 give 31 + 26 = 57, then
     * 57 + (10 << 7) = 1337.
     */
    public final int readInt(int firstByte, int prefixMask) {
        int prefix = firstByte & prefixMask;
        if (prefix < prefixMask) {
            return prefix;
        }
        int shift = 0;
        while (true) {
            byte readByte = this.source.readByte();
            int unsignedByte = readByte & 0xff;
            if ((readByte & 0x80) == 0) {
                return prefixMask + (unsignedByte << shift);
            }
            prefixMask += (readByte & 0x7f) << shift;
            shift += 7;
        }
    }
}
