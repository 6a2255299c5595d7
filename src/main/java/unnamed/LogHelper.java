/*
 * Writes errors under the "FragmentManager" tag, appending the subject's string form after the
 * message.
 */
package unnamed;

import android.util.Log;

public final class LogHelper {
    /** Logs the message followed by the object as an error. */
    public static void error(Object subject, String message) {
        Log.e("FragmentManager", message + subject);
    }
}
