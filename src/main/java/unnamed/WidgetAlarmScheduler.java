/*
 * Saves a widget provider's update times as a JSON array and manages one wakeup alarm per time,
 * each a broadcast PendingIntent told apart only by its request code. schedule numbers the alarms
 * 0, 1, 2 in iteration order, and clear cancels codes from 0 upward until one is missing, so both
 * rely on contiguous codes. store and schedule are independent: saving times sets no alarms, and
 * scheduling saves nothing.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collection;

import org.json.JSONArray;

/**
 * Stores a widget provider's update times and sets one alarm per time; each alarm sends
 * APPWIDGET_UPDATE to the provider, request code = the time's index.
 */
public final class WidgetAlarmScheduler {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("InternalHomeWidgetPreferences", Context.MODE_PRIVATE);
    }

    public static void store(Context context, String provider, Collection<?> times) {
        // The key includes the provider string, so each provider has its own entry; apply writes
        // asynchronously, and the JSON array keeps the collection's iteration order.
        prefs(context).edit().putString("scheduledUpdates." + provider, new JSONArray(times).toString()).apply();
    }

    public static void clear(Context context, String provider) {
        prefs(context).edit().remove("scheduledUpdates." + provider).apply();
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        PendingIntent pending;
        // FLAG_NO_CREATE returns the existing PendingIntent, or null without creating one; with
        // codes 0 and 1 set, the loop cancels both and stops when code 2 gives null.
        for (int i = 0; (pending = update(context, provider, i, PendingIntent.FLAG_NO_CREATE)) != null; i++) {
            alarms.cancel(pending);
            // Cancelling the PendingIntent itself, not only the alarm, means later NO_CREATE
            // lookups for this code find nothing.
            pending.cancel();
        }
    }

    public static void schedule(Context context, String provider, Iterable<?> times) {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        int i = 0;
        for (Object time : times) {
            // Each time must be a Number of epoch milliseconds for RTC_WAKEUP, or the cast throws;
            // FLAG_UPDATE_CURRENT reuses the code's existing PendingIntent and refreshes its
            // extras.
            alarms.set(AlarmManager.RTC_WAKEUP, ((Number) time).longValue(),
                    update(context, provider, i++, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    private static PendingIntent update(Context context, String provider, int code, int flags) {
        ComponentName component = new ComponentName(context.getPackageName(), provider);
        // The widget ids are read when the intent is built, so an alarm carries the ids that
        // existed when it was scheduled.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppWidgetManager.getInstance(context).getAppWidgetIds(component));
        return PendingIntent.getBroadcast(context, code, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
