/*
 * Response body pairing a length and a buffered source with a content type; kind 0 holds the type
 * as a raw string parsed on each call, while other kinds hold a ready MediaType.
 */
package unnamed;

import java.util.regex.Pattern;

public final class TimedValueSource extends ResponseBody {
    public final byte kind;
    public final Object value;
    public final long length;
    public final BufferedSource source;

    public TimedValueSource(Object value, long length, BufferedSource source, byte kind) {
        super();
        this.kind = kind;
        this.value = value;
        this.length = length;
        this.source = source;
    }

    @Override // unnamed.ResponseBody
    public final long contentLength() {
        // Both branches return the stored length, so kind does not affect it.
        switch (this.kind) {
            case 0:
                return this.length;
            default:
                return this.length;
        }
    }

    @Override // unnamed.ResponseBody
    public final MediaType contentType() {
        switch (this.kind) {
            case 0:
                String str = (String) this.value;
                // A missing type string yields no content type.
                if (str == null) {
                    return null;
                }
                Pattern pattern = MediaType.d;
                // A malformed type string gives null instead of throwing.
                try {
                    return MediaTypes.parse(str);
                } catch (IllegalArgumentException ignored) {
                    return null;
                }
            default:
                return (MediaType) this.value;
        }
    }

    @Override // unnamed.ResponseBody
    public final BufferedSource source() {
        switch (this.kind) {
            case 0:
                // The cast must match the kind: kind 0 expects a RealBufferedSource and other
                // kinds a Buffer, or ClassCastException is thrown.
                return (RealBufferedSource) this.source;
            default:
                return (Buffer) this.source;
        }
    }
}
