/*
 * Error helpers: error writes to the "Logger" tag and returns, while fail throws
 * IllegalStateException and logs nothing.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    public static void error(String message) {
        Log.e("Logger", message);
    }

    /** Aborts with the message. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
