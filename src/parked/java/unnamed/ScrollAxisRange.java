/*
 * Pairs two suppliers, one for a current scroll value and one for its maximum, that are read
 * lazily rather than stored as numbers; nothing here reads them except toString.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ScrollAxisRange {
    public final Function0 maxValueProvider;
    public final Function0 valueProvider;

    /**
     * Neither provider is called here, so a later change in what they return shows up on the next
     * read.
     */
    public ScrollAxisRange(Function0 valueProvider, Function0 maxValueProvider) {
        this.valueProvider = valueProvider;
        this.maxValueProvider = maxValueProvider;
    }

    /**
     * Printing invokes both providers, so it shows their current values. reverseScrolling always
     * prints false.
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ScrollAxisRange(value=");
        stringBuilder.append(((Number)this.valueProvider.invoke()).floatValue());
        stringBuilder.append(", maxValue=");
        stringBuilder.append(((Number)this.maxValueProvider.invoke()).floatValue());
        stringBuilder.append(", reverseScrolling=");
        stringBuilder.append(false);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
