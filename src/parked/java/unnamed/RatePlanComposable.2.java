/*
 * Runs one of several two-argument calls chosen by b. Kinds 2 and 3 render a list section through
 * AppUtils with a composer. Every other kind searches a CharSequence for the earliest place where
 * any string in list occurs. The search walks positions from the start index forward and tries the
 * strings in list order at each position. It returns a Pair of that position and the matched
 * string's length, or null.
 */
package unnamed;

// The kinds of RatePlanComposable.java that wait for their screens.

public final class RatePlanComposable implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // b chooses the branch, and every branch reads list: the section kinds pass it whole, and
        // the search treats it as the strings to look for.
        switch (b) {
            case 2: {
                ComposerImpl composer = (ComposerImpl) obj;
                ((Integer) obj2).getClass();
                AppUtils.timeListSection(list, composer, Objects2.flags(1));
                return unit;
            }
            case 3: {
                ComposerImpl composer = (ComposerImpl) obj;
                ((Integer) obj2).getClass();
                AppUtils.productListSection(list, composer, Objects2.flags(1));
                return unit;
            }
            default: {
                // Finds the first of the strings at or after the start index; yields its index and length
                CharSequence charSequence = (CharSequence) obj;
                int start = (Integer) obj2;
                // A null text throws here, before any search starts.
                charSequence.getClass();
                Pair match;
                search: {
                    // With a single search string, a plain indexOf from start is enough.
                    if (list.size() == 1) {
                        int size = list.size();
                        if (size == 0) {
                            Exceptions.fail("List is empty.");
                            return null;
                        }
                        if (size != 1) {
                            Logger.fail("List has more than one element.");
                            return null;
                        }
                        String single = (String) list.get(0);
                        int found = StringMatchers.indexOf(charSequence, single, start, false, 4);
                        if (found >= 0) {
                            Integer foundIndex = found;
                            // The pair keeps the whole string so that its length can be read at
                            // the end.
                            match = new Pair(foundIndex, single);
                        } else {
                            match = null;
                        }
                    } else {
                        // A negative start is clamped to 0. The range runs up to and including the
                        // text length, so the last position tried is the end of the text.
                        IntProgression range = new IntRange(start = start < 0 ? 0 : start, charSequence.length(), 1);
                        // The String test is made once, outside the position loops.
                        boolean isString = charSequence instanceof String;
                        int step = range.step;
                        // The step is 1, so the walk goes up one position at a time: text "abc"
                        // with start 1 tries positions 1, 2 and 3.
                        int last = range.last;
                        // A String uses String.regionMatches. Any other CharSequence goes through
                        // StringMatchers.regionMatches.
                        if (isString) {
                            // A start past the end of the text means there are no positions to
                            // try, and the result is null.
                            if (step > 0 && start <= last || step < 0 && last <= start) {
                                while (true) {
                                    // A fresh iterator at each position retries every string
                                    // there, so strings are tried in list order and the first
                                    // match wins, not the longest: ["a", "ab"] on text "ab" gives
                                    // (0, 1).
                                    Iterator iterator = list.iterator();
                                    Object candidate;
                                    String prefix;
                                    do {
                                        if (!iterator.hasNext()) {
                                            candidate = null;
                                            break;
                                        }
                                        candidate = iterator.next();
                                        prefix = (String) candidate;
                                    } while (!prefix.regionMatches(0, (String) charSequence, start, prefix.length()));
                                    String matched = (String) candidate;
                                    // candidate is null only when the iterator ran out without a
                                    // match.
                                    if (matched != null) {
                                        Integer matchIndex = start;
                                        match = new Pair(matchIndex, matched);
                                        break search;
                                    }
                                    // Testing before stepping tries the last position once and
                                    // keeps start from passing last.
                                    if (start == last) {
                                        break;
                                    }
                                    start += step;
                                }
                                // This is reached after every position failed; an empty list ends
                                // here too, since no string ever matches.
                                match = null;
                            } else {
                                match = null;
                            }
                        } else if (step > 0 && start <= last || step < 0 && last <= start) {
                            // This is the same walk as the String branch, with StringMatchers
                            // doing the compare for any other CharSequence.
                            while (true) {
                                Iterator iterator = list.iterator();
                                Object candidate;
                                String prefix;
                                do {
                                    if (!iterator.hasNext()) {
                                        candidate = null;
                                        break;
                                    }
                                    candidate = iterator.next();
                                    prefix = (String) candidate;
                                } while (!StringMatchers.regionMatches(prefix, 0, charSequence, start, prefix.length(),
                                        false));
                                String matched = (String) candidate;
                                if (matched != null) {
                                    Integer matchIndex = start;
                                    match = new Pair(matchIndex, matched);
                                    break search;
                                }
                                if (start == last) {
                                    break;
                                }
                                start += step;
                            }
                            match = null;
                        } else {
                            match = null;
                        }
                    }
                }
                // Example: plans ["ab", "cd"], text "xxcd" and start 0 give (2, 2). Nothing found
                // gives null.
                if (match != null) {
                    Object position = match.first;
                    // The second value is the matched string's length, not the string.
                    Integer length = ((String) match.second).length();
                    return new Pair(position, length);
                }
                return null;
            }
        }
    }
}
