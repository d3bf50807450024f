/*
 * Builds lazy iterators that scan a table's LongArray of control words, eight one-byte slots per
 * word. Each one yields the entry, key, element or value at every occupied slot.
 */
package unnamed

class SlotIterator {
    fun entries(holder: TableHolder): Iterator<Any?> = iterator {
        emitSlots(
            control = holder.table.metadata,
        ) { slot ->
            ReadOnlyEntry(holder.table.keys[slot], holder.table.values[slot])
        }
    }

    fun setKeys(holder: SetHolder): Iterator<Any?> = iterator {
        val set = holder.set
        val elements = set.elements
        emitSlots(
            control = set.metadata,
        ) { slot ->
            elements[slot]
        }
    }

    fun keys(holder: TableHolder): Iterator<Any?> = iterator {
        val table = holder.table
        val keys = table.keys
        emitSlots(
            control = table.metadata,
        ) { slot ->
            keys[slot]
        }
    }

    fun values(holder: MapHolder): Iterator<Any?> = iterator {
        val table = holder.table as SlotTable
        val values = table.values
        emitSlots(
            control = table.metadata,
        ) { slot ->
            values[slot]
        }
    }

    private suspend fun SequenceScope<Any?>.emitSlots(
        control: LongArray,
        valueAt: (Int) -> Any?
    ) {
        // The final word is skipped and the one before it gives only 7 slots, so a 3-word array
        // scans slots 0 to 14.
        for (group in 0..<control.size - 1) {
            val controlWord = control[group]
            val validSlots = if (group == control.size - 2) 7 else 8
            for (index in 0..<validSlots) {
                // A control byte below 0x80 marks an occupied slot.
                if ((controlWord ushr (index * 8)) and 255L < 128L) {
                    // Slot number is group times 8 plus index, so group 1, index 2 is slot 10.
                    yield(valueAt((group shl 3) + index))
                }
            }
        }
    }
}
