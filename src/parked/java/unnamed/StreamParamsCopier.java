/*
 * Produces a StreamParams with selected fields replaced. An argument of 0 or null, or flags with
 * no bits in the 0xff00000000 byte, means "keep the current value". When every supplied argument
 * already equals the current field, the same instance is returned, and a new one is built only
 * when something changes.
 */
package unnamed;

public abstract class StreamParamsCopier {
    public static final int DEFAULT_TYPE = 0;
    public static final long DEFAULT_FLAGS = StreamDefaults.UNSPECIFIED_FLAGS;

    public static final StreamParams copyWith(StreamParams streamParams, int type, int variant, long flags, StreamCodec streamCodec, StreamTransport streamTransport, StreamFormat streamFormat, int width, int height, StreamExtras streamExtras) {
        if (type == 0 || type == streamParams.type) {
            boolean flagsMatch = true;
            // Flags count as supplied only when that high byte is set, and are then compared with
            // StreamDefaults.flagsMatch rather than equality.
            if ((0xff00000000L & flags) != 0 && !StreamDefaults.flagsMatch(flags, streamParams.flags)) {
                flagsMatch = false;
            }
            if (flagsMatch && (streamCodec == null || streamCodec.equals(streamParams.codec))) {
                if ((variant == 0 || variant == streamParams.variant) && (streamTransport == null || streamTransport.equals(streamParams.transport))) {
                    if (streamFormat == null || streamFormat.equals(streamParams.format)) {
                        if ((width == 0 || width == streamParams.width) && (height == 0 || height == streamParams.height)) {
                            if (streamExtras == null || streamExtras.equals(streamParams.extras)) {
                                return streamParams;
                            }
                        }
                    }
                }
            }
        }
        // Each field takes the supplied value when present and otherwise the existing one.
        return new StreamParams(type != 0 ? type : streamParams.type, variant != 0 ? variant : streamParams.variant, (flags & 0xff00000000L) != 0 ? flags : streamParams.flags, streamCodec != null ? streamCodec : streamParams.codec, (streamParams.transport == null || streamTransport != null) ? streamTransport : streamParams.transport, streamFormat != null ? streamFormat : streamParams.format, width != 0 ? width : streamParams.width, height != 0 ? height : streamParams.height, streamExtras != null ? streamExtras : streamParams.extras);
    }
}
