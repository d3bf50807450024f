/*
 * OkHttp interceptor that rebuilds every outgoing request with a User-Agent header taken from the
 * supplied provider, replacing any existing value, and passes it down the chain.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    public final Function0 userAgentProvider;

    public UserAgentInterceptor(Function0 userAgentProvider) {
        this.userAgentProvider = userAgentProvider;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder headerBuilder = chain.request().newBuilder();
        // The provider is invoked per request, so a changed value applies from the next call on.
        headerBuilder.header("User-Agent", (String) this.userAgentProvider.invoke());
        return chain.proceed(headerBuilder.build());
    }
}
