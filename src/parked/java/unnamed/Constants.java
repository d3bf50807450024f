/*
 * Holds one JsonCodec and one ByteEncoder, created once when the class initializes.
 */
package unnamed;

public abstract class Constants {
    public static final JsonCodec codec;
    public static final ByteEncoder encoder;

    static {
        CodecOptions options = new CodecOptions((byte) 18);
        codec = new JsonCodec(options);
        encoder = new ByteEncoder();
    }

}
