/*
 * A JSON type adapter that turns strings into dates and back. Reading tries each configured
 * DateFormat in list order, falls back to an ISO 8601 parser, and passes the Date through the
 * delegate to get the final value. Writing always uses the first format. The constructor builds
 * the format list once, and every use locks on the list, because DateFormat instances hold mutable
 * state.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public final class DefaultDateTypeAdapter extends JsonTypeAdapter {
    public static final DateAdapterFactory FACTORY = new DateAdapterFactory();
    public final ArrayList formats;
    public final DateTypeDelegate converter;

    public DefaultDateTypeAdapter(DateTypeDelegate dateTypeDelegate) {
        this.formats = new ArrayList();
        Objects.requireNonNull(dateTypeDelegate);
        this.converter = dateTypeDelegate;
        Locale locale = Locale.US;
        // Medium date and medium time in the US locale come first, so written output does not
        // depend on the device locale.
        this.formats.add(DateFormat.getDateTimeInstance(2, 2, locale));
        if (!Locale.getDefault().equals(locale)) {
            // The default-locale variant is added only when it differs from US, which avoids a
            // duplicate entry.
            this.formats.add(DateFormat.getDateTimeInstance(2, 2));
        }
        if (JavaVersionInfo.majorVersion >= 9) {
            this.formats.add(new SimpleDateFormat("MMM d, yyyy h:mm:ss a", locale));
        }
    }

    @Override
    public final Object read(JsonInputReader reader) {
        // A peeked token of 9 is consumed with nextNull, so a JSON null yields null without
        // reaching the converter.
        if (reader.peekToken() == 9) {
            reader.nextNull();
            return null;
        }
        String text = reader.nextString();
        Date date = null;
        ArrayList arrayList = this.formats;
        synchronized (arrayList) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                DateFormat dateFormat = (DateFormat) arrayList.get(i);
                // The zone is saved here and restored in finally, because parse can change a
                // format's time zone. Without the restore, the changed zone would carry over to
                // later reads and writes.
                TimeZone timeZone = dateFormat.getTimeZone();
                try {
                    date = dateFormat.parse(text);
                    break;
                } catch (ParseException ignored) {
                    // try the next format
                } finally {
                    dateFormat.setTimeZone(timeZone);
                }
            }
        }
        // Fall back to ISO 8601 when no configured format matches
        if (date == null) {
            try {
                // Parsing starts at position 0. A failure is rethrown as JsonSyntaxError, with a
                // message holding the original text and the reader path, and the cause is kept.
                date = IsoDateParser.parse(text, new ParsePosition(0));
            } catch (ParseException e) {
                StringBuilder message = Formats.startBuilder("Failed parsing '", text, "' as Date; at path ");
                message.append(reader.getPath(true));
                throw new JsonSyntaxError(message.toString(), e);
            }
        }
        return this.converter.convert(date);
    }

    @Override
    public final void write(JsonOutputWriter writer, Object obj) {
        String strFormat;
        Date date = (Date) obj;
        if (date == null) {
            writer.nullValue();
            return;
        }
        // Only the first entry, the US medium format, is used for output, so values written here
        // are read back first by the same format.
        DateFormat dateFormat = (DateFormat) this.formats.get(0);
        ArrayList arrayList = this.formats;
        synchronized (arrayList) {
            strFormat = dateFormat.format(date);
        }
        writer.value(strFormat);
    }

    @Override
    public final String toString() {
        DateFormat dateFormat = (DateFormat) this.formats.get(0);
        // Shows the pattern when the first format is a SimpleDateFormat. Otherwise it shows only
        // the class's simple name.
        if (dateFormat instanceof SimpleDateFormat) {
            StringBuilder sb = new StringBuilder("DefaultDateTypeAdapter(");
            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) dateFormat;
            sb.append(simpleDateFormat.toPattern());
            sb.append(")");
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder("DefaultDateTypeAdapter(");
        sb2.append(dateFormat.getClass().getSimpleName());
        sb2.append(")");
        return sb2.toString();
    }
}
