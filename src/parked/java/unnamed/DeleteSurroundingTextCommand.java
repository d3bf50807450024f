package unnamed;

/**
 * An [EditCommand] that deletes a certain amount of characters before and after the cursor.
 */
public final class DeleteSurroundingTextCommand implements EditCommand {
    public final int lengthBeforeCursor;
    public final int lengthAfterCursor;

    /**
     * Construct a [DeleteSurroundingTextCommand].
     *
     * @param lengthBeforeCursor A non-negative number indicating how many characters before the
     *                           selection should be deleted.
     * @param lengthAfterCursor A non-negative number indicating how many characters after the
     *                          selection should be deleted.
     */
    public DeleteSurroundingTextCommand(int lengthBeforeCursor, int lengthAfterCursor) {
        // Fields are assigned before the check, so the message can report both values. Negative
        // input goes to Preconditions.fail rather than being clamped here.
        this.lengthBeforeCursor = lengthBeforeCursor;
        this.lengthAfterCursor = lengthAfterCursor;

        if(!(lengthBeforeCursor >= 0 && lengthAfterCursor >= 0) ) {
            StringBuilder message = new StringBuilder();
            message.append("Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were ");
            message.append(lengthBeforeCursor);
            message.append(" and ");
            message.append(lengthAfterCursor);
            message.append(" respectively.");
            Preconditions.fail(message.toString());
        }
    }

    @Override
    public final void apply(EditingBuffer buffer) {
        // Deletes after the selection end first, so the selectionStart that the second step reads
        // is not moved by it, then before the selection start. With lengths (2, 0), "abcdefg"
        // with the cursor at 5 becomes "abcfg". With (0, 20) in a 10-character text, the end is
        // clamped to 10.
        int position = buffer.selectionEnd;
        EditableText text = buffer.text;
        int target = position + this.lengthAfterCursor;
        // On integer overflow, clamp to the end of the text
        if(((position ^ target) & (this.lengthAfterCursor ^ target)) < 0) {
            target = text.length();
        }

        buffer.delete(buffer.selectionEnd, Math.min(target, text.length()));
        target = buffer.selectionStart;
        position = this.lengthBeforeCursor;
        target -= position;
        // On integer overflow, clamp to the start of the text
        if(((position ^ buffer.selectionStart) & (buffer.selectionStart ^ target)) < 0) {
            target = 0;
        }

        // Math.max also catches an ordinary negative result: a start of 1 with lengthBeforeCursor
        // 4 deletes from 0.
        buffer.delete(Math.max(0, target), buffer.selectionStart);
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof DeleteSurroundingTextCommand)) {
            return false;
        }

        if(this.lengthBeforeCursor != ((DeleteSurroundingTextCommand)other).lengthBeforeCursor) {
            return false;
        }

        if(this.lengthAfterCursor != ((DeleteSurroundingTextCommand)other).lengthAfterCursor) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // This uses the same two fields that equals compares; for example, (2, 3) hashes to 2 * 31
        // + 3 = 65.
        return this.lengthAfterCursor + this.lengthBeforeCursor * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DeleteSurroundingTextCommand(lengthBeforeCursor=");
        builder.append(this.lengthBeforeCursor);
        builder.append(", lengthAfterCursor=");
        builder.append(this.lengthAfterCursor);
        builder.append(')');
        return builder.toString();
    }
}
