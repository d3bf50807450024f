/*
 * Contract for the wire encoding of one HTTP exchange: write request headers and body, flush or
 * finish the request, read response headers and body, take trailers, or cancel.
 */
package unnamed;

import java.io.IOException;

public interface HttpCodec {
    BufferSink createRequestBody(Request request, long contentLength);

    void finishRequest();

    void flushRequest();

    void cancel();

    ResponseBuilder readResponseHeaders(boolean expectContinue);

    long reportedContentLength(HttpResponse httpResponse);

    ByteSource openResponseBody(HttpResponse httpResponse);

    void writeRequestHeaders(Request request) throws IOException;

    Headers takeTrailers();
}
