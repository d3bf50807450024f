package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * Checks only the four user-input headers listed below; other headers pass unchecked.
 */
public final class HeaderValidationInterceptor implements Interceptor {

    public static final List USER_INPUT_HEADERS;

    /**
     * A character below space (U+0020), tab included, or DEL (U+007F) in any value logs a warning
     * and fails the call with an IOException without calling proceed, so the request is not sent.
     */
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request passedRequest = chain.request();
        List headerNames = USER_INPUT_HEADERS;
        Iterator iterator = headerNames.iterator();
        while(iterator.hasNext()) {
            String headerName = (String)iterator.next();
            Iterator valIterator = passedRequest.headers().values(headerName).iterator();
            while(valIterator.hasNext()) {
                String value = (String)valIterator.next();
                for(int i = 0; i < value.length(); i++) {
                    char v = value.charAt(i);
                    if(v < ' ' || v == '\u007f') {
                        Logger.warn("User input contains an unsupported control character");
                        throw new IOException("User input contains an unsupported control character");
                    }
                }
            }
        }
        return chain.proceed(passedRequest);
    }

    static {
        USER_INPUT_HEADERS = CollectionsKt.listOf("X-User-Email", "X-User-Password", "X-User-Firstname", "X-User-Lastname");
    }
}
