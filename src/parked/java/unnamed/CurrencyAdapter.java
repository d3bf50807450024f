/*
 * Converts between JSON strings and Currency through the code string. An unknown code becomes an
 * e01 naming the value and the reader path.
 */
package unnamed;

import java.util.Currency;

public class CurrencyAdapter extends jw2 {
    @Override
    public final Object a(i01 jsonReader) {
        var input = jsonReader.K();

        try {
           return Currency.getInstance(input);
        } catch (IllegalArgumentException e) {
            var msg = "Failed parsing '" + input + "' as Currency; at path " + jsonReader.p(true);
            throw new e01(msg, e);
        }
    }

    @Override
    public final void b(j01 jsonWriter, Object currency) {
        jsonWriter.G(((Currency) currency).getCurrencyCode());
    }
}
