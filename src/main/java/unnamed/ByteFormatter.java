/*
 * Turns byte counts into short text by dividing by 1024 until the value drops below 1024 or
 * reaches TB, and passes stringResource straight through to another helper.
 */
package unnamed;

import java.util.Locale;

/** Byte counts as people read them, and Compose's stringResource under the name the code calls it by. */
public final class ByteFormatter {
    /**
     * The loop stops at TB, so larger counts stay in TB: 2^50 bytes gives "1024.0 TB".
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private ByteFormatter() {
    }

    public static String stringResource(int resId, fw composer) {
        return el0.L(resId, composer);
    }

    /** 1536 gives "1.5 KB"; a count under 1024 stays in bytes. */
    public static String format(long bytes) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes print as a whole number. Larger units print with one decimal under
        // Locale.ROOT, so the separator is always a dot. 1048575 gives "1024.0 KB", and a negative
        // count stays in bytes, as in "-5 B".
        return unit == 0 ? bytes + " B" : String.format(Locale.ROOT, "%.1f %s", value, UNITS[unit]);
    }
}
