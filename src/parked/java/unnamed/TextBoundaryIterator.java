/*
 * Finds the text range just before or after an offset, at character, word or layout-line
 * granularity chosen by type. Character and word modes step through a BreakIterator held in
 * delegate. Line mode reads lines from a TextLayoutResult held in that same field. Both range
 * methods return null for empty text, an offset at the edge, or no fitting range; otherwise they
 * pass a start and end offset to getRange. delegate must be set before setText or any lookup,
 * because every read of a null delegate throws UninitializedPropertyAccessException.
 */
package unnamed;

import java.text.BreakIterator;

import kotlin.jvm.internal.Intrinsics;

public final class TextBoundaryIterator extends TextBreakBase {
    /**
     * All three start as null, and nothing in this class assigns them.
     */
    public static TextBoundaryIterator wordBreaker = null;
    public static TextBoundaryIterator characterBreaker = null;
    public static TextBoundaryIterator lineBreaker = null;
    /**
     * Shorthands for the two directions passed to resolveOffset.
     */
    public static final TextDirection rtlDirection = TextDirection.Rtl;
    public static final TextDirection ltrDirection = TextDirection.Ltr;
    // 0 walks characters, 1 walks words (both through a BreakIterator), anything else walks layout lines.
    public final byte type;
    /**
     * Holds a BreakIterator for types 0 and 1 and a TextLayoutResult otherwise. Each branch casts
     * it to the type it expects, so a mismatched object throws ClassCastException.
     */
    public Object delegate;

    // Returns the line's start when its paragraph runs against the given direction, else its last offset.
    public int resolveOffset(int lineIndex, TextDirection direction) {
        // Every read re-checks delegate. Intrinsics throws UninitializedPropertyAccessException
        // when it is null, so the throw null after it is never reached.
        TextLayoutResult layoutResult2 = (TextLayoutResult) this.delegate;
        if (layoutResult2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
            throw null;
        }
        int lineStart = layoutResult2.getLineStart(lineIndex);
        TextLayoutResult layoutResult3 = (TextLayoutResult) this.delegate;
        if (layoutResult3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
            throw null;
        }
        // The direction is read at the line's first offset. Example: a left-to-right line from
        // offset 10 whose getLineEnd is 20 gives 19 for Ltr and 10 for Rtl.
        if (layoutResult3.getParagraphDirection(lineStart) == direction) {
            TextLayoutResult layoutResult4 = (TextLayoutResult) this.delegate;
            if (layoutResult4 != null) {
                return layoutResult4.layout.getLineEnd(lineIndex, false) - 1;
            }
            Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
            throw null;
        }
        TextLayoutResult layoutResult5 = (TextLayoutResult) this.delegate;
        if (layoutResult5 != null) {
            return layoutResult5.getLineStart(lineIndex);
        }
        Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
        throw null;
    }

    @Override
    public final int[] getPreviousRange(int lineIndex) {
        byte b = this.type;
        TextDirection textDirection = ltrDirection;
        // Every branch treats lineIndex as a text offset into getText().
        switch (b) {
            case 0:
                int length = getText().length();
                // No range exists before offset 0 or in empty text. Offsets past the end are
                // clamped to the text length.
                if (length <= 0 || lineIndex <= 0) {
                    return null;
                }
                if (lineIndex > length) {
                    lineIndex = length;
                }
                do {
                    Object obj = this.delegate;
                    if (obj == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("impl");
                        throw null;
                    }
                    // A non-boundary offset first moves back to the boundary before it, and the
                    // loop retries. At a boundary, the result runs from the preceding boundary to
                    // here. Example: in "abc", offset 5 clamps to 3 and yields (2, 3).
                    if (!((BreakIterator) obj).isBoundary(lineIndex)) {
                        Object obj2 = this.delegate;
                        if (obj2 != null) {
                            lineIndex = ((BreakIterator) obj2).preceding(lineIndex);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("impl");
                            throw null;
                        }
                    } else {
                        Object obj3 = this.delegate;
                        if (obj3 != null) {
                            int preceding = ((BreakIterator) obj3).preceding(lineIndex);
                            // -1 is BreakIterator.DONE, meaning there is no earlier boundary.
                            if (preceding == -1) {
                                return null;
                            }
                            return getRange(preceding, lineIndex);
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("impl");
                        throw null;
                    }
                } while (lineIndex != -1);
                return null;
            case 1:
                int length2 = getText().length();
                if (length2 <= 0 || lineIndex <= 0) {
                    return null;
                }
                if (lineIndex > length2) {
                    lineIndex = length2;
                }
                do {
                    // isWordEnd is false whenever the character before the offset is not a word
                    // character. So this branch steps back exactly while offset-1 is not a letter
                    // or digit.
                    if ((lineIndex > 0 && !isWordCharAt(lineIndex - 1)) && !isWordEnd(lineIndex)) {
                        Object obj4 = this.delegate;
                        if (obj4 != null) {
                            lineIndex = ((BreakIterator) obj4).preceding(lineIndex);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("impl");
                            throw null;
                        }
                    } else {
                        Object obj5 = this.delegate;
                        if (obj5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("impl");
                            throw null;
                        }
                        int preceding2 = ((BreakIterator) obj5).preceding(lineIndex);
                        // A range is returned only when the preceding boundary begins a word, with
                        // no word character before it. Otherwise the result is null, with no
                        // further search. Example: in "hi there" from offset 8, preceding gives 3,
                        // where 't' follows a space, so the range is (3, 8).
                        if (preceding2 != -1 && isWordCharAt(preceding2) && (preceding2 == 0 || !isWordCharAt(preceding2 - 1))) {
                            return getRange(preceding2, lineIndex);
                        }
                        return null;
                    }
                } while (lineIndex != -1);
                return null;
            default:
                if (getText().length() <= 0 || lineIndex <= 0) {
                    return null;
                }
                int length3 = getText().length();
                Object obj6 = this.delegate;
                // Past the end, the line holding the text length is used as it is. Otherwise the
                // previous line is the offset's own line if that line ends exactly at the offset,
                // else the line before it.
                if (lineIndex > length3) {
                    if (obj6 != null) {
                        int length4 = getText().length();
                        TextLayoutResult textLayoutResult = (TextLayoutResult) obj6;
                        lineIndex = textLayoutResult.layout.getLineForOffset(length4);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
                        throw null;
                    }
                } else {
                    if (obj6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
                        throw null;
                    }
                    int line = ((TextLayoutResult) obj6).layout.getLineForOffset(lineIndex);
                    if (resolveOffset(line, textDirection) + 1 != lineIndex) {
                        line--;
                    }
                    lineIndex = line;
                }
                if (lineIndex < 0) {
                    return null;
                }
                // For a left-to-right line, the Rtl call gives the line start and the Ltr call its
                // last offset, so the range covers the whole line. In a right-to-left paragraph,
                // the first call gives the last offset and the second gives the line start plus
                // one.
                return getRange(resolveOffset(lineIndex, rtlDirection), resolveOffset(lineIndex, textDirection) + 1);
        }
    }

    /**
     * delegate is not set here and must be assigned before any other method is called.
     */
    public TextBoundaryIterator(byte b) {
        this.type = b;
    }

    @Override
    public final int[] getNextRange(int lineIndex) {
        byte b = this.type;
        TextDirection textDirection = ltrDirection;
        switch (b) {
            case 0:
                int length = getText().length();
                // Negative offsets start from 0. Offsets at or past the end have no next range.
                if (length <= 0 || lineIndex >= length) {
                    return null;
                }
                if (lineIndex < 0) {
                    lineIndex = 0;
                }
                do {
                    Object obj = this.delegate;
                    if (obj == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("impl");
                        throw null;
                    }
                    // A non-boundary offset moves forward to the next boundary, and the loop
                    // retries. At a boundary, the range runs to the following boundary. Example:
                    // "abc" from offset 0 yields (0, 1).
                    if (!((BreakIterator) obj).isBoundary(lineIndex)) {
                        Object obj2 = this.delegate;
                        if (obj2 != null) {
                            lineIndex = ((BreakIterator) obj2).following(lineIndex);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("impl");
                            throw null;
                        }
                    } else {
                        Object obj3 = this.delegate;
                        if (obj3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("impl");
                            throw null;
                        }
                        int following = ((BreakIterator) obj3).following(lineIndex);
                        if (following == -1) {
                            return null;
                        }
                        return getRange(lineIndex, following);
                    }
                } while (lineIndex != -1);
                return null;
            case 1:
                if (getText().length() <= 0 || lineIndex >= getText().length()) {
                    return null;
                }
                if (lineIndex < 0) {
                    lineIndex = 0;
                }
                do {
                    // Both halves of the condition require a word character at lineIndex, so the
                    // branch runs whenever one is there, even mid-word. Example: in "there",
                    // entering at offset 2 gives (2, 5).
                    if (isWordCharAt(lineIndex) || (isWordCharAt(lineIndex) && (lineIndex == 0 || !isWordCharAt(lineIndex - 1)))) {
                        Object obj4 = this.delegate;
                        if (obj4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("impl");
                            throw null;
                        }
                        int following2 = ((BreakIterator) obj4).following(lineIndex);
                        // When the next boundary is not a word end, the result is null with no
                        // further search.
                        if (following2 != -1 && isWordEnd(following2)) {
                            return getRange(lineIndex, following2);
                        }
                        return null;
                    }
                    Object obj5 = this.delegate;
                    if (obj5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("impl");
                        throw null;
                    }
                    // Non-word characters are skipped one boundary at a time. Example: in "hi
                    // there" from offset 2, the space is skipped to 3, and following(3) = 8 is a
                    // word end, giving (3, 8).
                    lineIndex = ((BreakIterator) obj5).following(lineIndex);
                } while (lineIndex != -1);
                return null;
            default:
                if (getText().length() <= 0 || lineIndex >= getText().length()) {
                    return null;
                }
                TextDirection textDirection2 = rtlDirection;
                Object obj6 = this.delegate;
                // A negative offset starts at the first line. Otherwise the offset's own line is
                // kept only when the offset is its start, else the next line is taken.
                if (lineIndex < 0) {
                    if (obj6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
                        throw null;
                    }
                    lineIndex = ((TextLayoutResult) obj6).layout.getLineForOffset(0);
                } else {
                    if (obj6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
                        throw null;
                    }
                    int line = ((TextLayoutResult) obj6).layout.getLineForOffset(lineIndex);
                    if (resolveOffset(line, textDirection2) != lineIndex) {
                        line++;
                    }
                    lineIndex = line;
                }
                Object obj7 = this.delegate;
                if (obj7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
                    throw null;
                }
                if (lineIndex < ((TextLayoutResult) obj7).layout.lineCount) {
                    return getRange(resolveOffset(lineIndex, textDirection2), resolveOffset(lineIndex, textDirection) + 1);
                }
                return null;
        }
    }

    /**
     * Letters and digits of any script count. When i sits on a high surrogate, the code point read
     * includes the full surrogate pair.
     */
    public boolean isWordCharAt(int i) {
        return i >= 0 && i < getText().length() && Character.isLetterOrDigit(getText().codePointAt(i));
    }

    /**
     * Example: in "hi there", offsets 2 and 8 (the text length) are word ends. Offset 1 is not,
     * because 'i' follows it.
     */
    public boolean isWordEnd(int i) {
        return i > 0 && isWordCharAt(i - 1) && (i == getText().length() || !isWordCharAt(i));
    }

    /**
     * Stores the text and, when delegate is a BreakIterator, resets it to the same string so its
     * boundaries index into getText(). Type 1 takes the default branch. In every mode, this throws
     * if delegate has not been set yet.
     */
    public void setText(String str) {
        switch (this.type) {
            case 0:
                this.text = str;
                Object obj = this.delegate;
                if (obj == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("impl");
                    throw null;
                }
                ((BreakIterator) obj).setText(str);
                return;
            default:
                this.text = str;
                Object obj2 = this.delegate;
                if (obj2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("impl");
                    throw null;
                }
                // A line iterator's layout result needs no text of its own.
                if (obj2 instanceof BreakIterator) ((BreakIterator) obj2).setText(str);
                return;
        }
    }
}
