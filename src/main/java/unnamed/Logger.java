package unnamed;

import android.util.Log;

/** The app's log helper, under the tag every part of the app logs with. */
public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        Log.i("V2RaySocks", message);
    }

    public static void warn(String message) {
        Log.w("V2RaySocks", message);
    }

    /** Fails the check in progress with the given message. */
    public static void error(String message) {
        throw new IllegalArgumentException(message);
    }
}
