package unnamed;

/**
 * Adds a User-Agent header to every outgoing request.
 */
public final class UserAgentInterceptor implements Interceptor {
    public final ValueProvider userAgentProvider;

    public UserAgentInterceptor(ValueProvider userAgentProvider) {
        this.userAgentProvider = userAgentProvider;
    }

    @Override
    public final HttpResponse intercept(Chain chain) {
        HeaderBuilder headerBuilder = chain.request.newBuilder();
        // The provider is called on each request, so a changed value applies from the next call.
        headerBuilder.header("User-Agent", (String) this.userAgentProvider.invoke());
        return chain.proceed(headerBuilder.build());
    }
}
