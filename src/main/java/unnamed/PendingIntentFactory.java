/*
 * Builds an immutable PendingIntent that opens a uri as a VIEW intent limited to this app's
 * package.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PendingIntentFactory {
    /** Opens the uri in this app's own activity. */
    public static PendingIntent forUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        // All calls use request code 0, so two calls share a PendingIntent only when their intents
        // are equal: a different uri gets its own, and the same uri updates the existing one.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
