package unnamed;

/**
 * Default factory that wraps the given text with the default mapping.
 */
public final class DefaultRequestFactory implements RequestFactory {
    @Override
    public MappedText create(RichText request) {
        // Every request gets TextMapping.DEFAULT, and the request itself never influences the
        // mapping.
        return new MappedText(request, TextMapping.DEFAULT);
    }
}
