/*
 * Type adapter that reads and writes StringBuffer values as strings, passing null through both
 * ways.
 */
package unnamed;

public class StringBufferTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) {
        // Peek value 9 is consumed with nextNull and read as null.
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        return new StringBuffer(reader.nextString());
    }

    @Override
    public final void write(JsonWriter writer, Object value) {
        StringBuffer buffer = (StringBuffer) value;
        writer.value(buffer == null ? null : buffer.toString());
    }
}
