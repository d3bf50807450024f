package unnamed;

public final class ScrollAxisRange {
    public final Invokable maxValueProvider;
    public final Invokable valueProvider;

    public ScrollAxisRange(Invokable valueProvider, Invokable maxValueProvider) {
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
