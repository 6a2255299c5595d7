/*
 * Robolectric tests of the app's visible behavior: the main activity starting and resolving the
 * add link, the notification listener appending matching notifications to a JSON-lines queue and
 * replaying active ones on connect, the home widget drawing from its preferences and redrawing on
 * a tab switch, and enabling the widget restoring or clearing its stored update schedule. Each
 * test seeds SharedPreferences with commit, so the values are written before the code under test
 * reads them.
 */
package com.welratia.amin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Robolectric's application; its preferences and files are reset between tests, so each test
     * starts empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences the widget draws from; per-tab values carry the tab number as a suffix, as
     * in w_amount_1.
     */
    private final SharedPreferences widgetPrefs = app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);

    @Test
    public void startResumesAndOpensAddLink() {
        // setup drives the activity through create, start and resume, so it has to survive a full
        // launch.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isResumed());
        // The link is limited to this package, so resolving it must find the main activity's own
        // intent filter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("amin://add?type=expense")).setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    private static StatusBarNotification post(String pkg, String title, String text, int flags) {
        Notification n = new Notification();
        n.flags |= flags;
        // Extras are set only when non-null, so a null title or text leaves that key absent.
        if (title != null) n.extras.putString(Notification.EXTRA_TITLE, title);
        if (text != null) n.extras.putString(Notification.EXTRA_TEXT, text);
        // The package is both pkg and opPkg; the id is 1, uid and user are 1000, tag and group key
        // are null, and postTime is 42, which the inbox test expects as the recorded time.
        return new StatusBarNotification(pkg, pkg, 1, null, 1000, 0, n, UserHandle.getUserHandleForUid(1000), null, 42L);
    }

    @Test
    public void inboxRecordsListedAppsWithDigitsAndReplaysOnConnect() throws Exception {
        // Lists bank as the only app whose notifications get recorded.
        app.getSharedPreferences("amin_inbox", Context.MODE_PRIVATE).edit().putStringSet("apps", Set.of("bank")).commit();
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "bank";
        info.nonLocalizedLabel = "My Bank";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "bank";
        pkg.applicationInfo = info;
        // Installing the package lets the listener look up the label My Bank, which the recorded
        // line must carry.
        shadowOf(app.getPackageManager()).installPackage(pkg);
        AminNotificationListener listener = Robolectric.buildService(AminNotificationListener.class).create().get();
        // All four of these posts must be skipped: an unlisted app, a group summary, a title and
        // text with no digit, and a missing text.
        listener.onNotificationPosted(post("other", "Paid 5", "Paid 5", 0));
        listener.onNotificationPosted(post("bank", "Paid 5", "Paid 5", Notification.FLAG_GROUP_SUMMARY));
        listener.onNotificationPosted(post("bank", "Paid", "no amount", 0));
        listener.onNotificationPosted(post("bank", "Paid 5", null, 0));
        File queue = new File(app.getFilesDir(), "inbox_queue.jsonl");
        // No post has qualified yet, so the queue file must not even be created.
        assertFalse(queue.exists());
        // Expected to be recorded even though only the title holds digits.
        listener.onNotificationPosted(post("bank", "Card 12", "Paid", 0));
        // This notification is only active and never posted to the listener, so it can reach the
        // file only through the replay on connect.
        shadowOf(listener).addActiveNotification(post("bank", "Paid", "Paid 7.50", 0));
        listener.onListenerConnected();
        List<String> lines = Files.readAllLines(queue.toPath());
        // One line per recorded notification, in order: the posted one, then the replayed one.
        assertEquals(2, lines.size());
        JSONObject first = new JSONObject(lines.get(0));
        // Joining the fields checks app, label, title, body and post time in a single assertion.
        assertEquals("bank|My Bank|Card 12|Paid|42", first.getString("app") + "|" + first.getString("label") + "|"
                + first.getString("title") + "|" + first.getString("body") + "|" + first.getLong("time"));
        assertEquals("Paid 7.50", new JSONObject(lines.get(1)).getString("body"));
    }

    private View widget(int id) {
        // The view Robolectric rendered for that widget's latest update.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    private static int textColor(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    private static int lineColor(View root, int i) {
        // Reads the solid background color of tab indicator line i.
        return ((ColorDrawable) root.findViewById(AminWidgetProvider.TAB_LINE_IDS[i]).getBackground()).getColor();
    }

    @Test
    public void widgetDrawsSelectedTabThemeAndOpacity() {
        // Tab 1 data with direction -1 and good false, plus an accent, the dark theme and opacity
        // 150; no w_tab is stored, so the checks below expect tab 1 to be shown by default.
        widgetPrefs.edit().putString("w_amount_1", "12.00").putString("w_diff_1", "3.00").putInt("w_dir_1", -1)
                .putBoolean("w_good_1", false).putInt("w_accent", 0xFF0000FF).putString("w_theme", "dark")
                .putInt("w_opacity", 150).commit();
        // Creating the widget triggers its first draw.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(AminWidgetProvider.class, R.layout.amin_widget, 1)[0];
        View root = widget(id);
        assertEquals("12.00", ((TextView) root.findViewById(R.id.w_amount)).getText().toString());
        // Direction -1 is expected to put a down triangle before the diff.
        assertEquals("▼ 3.00", ((TextView) root.findViewById(R.id.w_diff)).getText().toString());
        assertEquals(0xFFE5534B, textColor(root, R.id.w_diff));
        assertEquals(0xFFFFFFFF, textColor(root, R.id.w_amount));
        // The selected tab's label must take the stored accent, and an unselected one 0xFF9A9A9E.
        assertEquals(0xFF0000FF, textColor(root, R.id.w_tab1_text));
        assertEquals(0xFF9A9A9E, textColor(root, R.id.w_tab0_text));
        assertEquals(0xFF0000FF, lineColor(root, 1));
        ImageView bg = root.findViewById(R.id.w_bg);
        assertEquals(255, bg.getImageAlpha());
        // The dark theme is expected as an SRC_ATOP tint on the background image.
        assertEquals(new PorterDuffColorFilter(0xFF1C1C1E, android.graphics.PorterDuff.Mode.SRC_ATOP), bg.getColorFilter());
        // Clicking the add button must start the add link, and clicking the body must open the
        // main activity.
        root.findViewById(R.id.w_add).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("amin://add?type=expense", opened.getDataString());
        root.findViewById(R.id.w_body).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabSwitchStoresTabAndRedrawsEveryWidget() {
        // Only tab 2's amount and the light theme are stored; the tab switch must pick them up.
        widgetPrefs.edit().putString("w_amount_2", "99.00").putString("w_theme", "light").commit();
        int[] ids = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(AminWidgetProvider.class, R.layout.amin_widget, 2);
        // Calling onReceive on a fresh provider instance, so only the tab broadcast can redraw the
        // widgets.
        new AminWidgetProvider().onReceive(app, new Intent(AminWidgetProvider.ACTION_TAB).putExtra("tab", 2));
        // The default of -1 shows whether the tab was written at all.
        assertEquals(2, widgetPrefs.getInt("w_tab", -1));
        for (int id : ids) {
            assertEquals("99.00", ((TextView) widget(id).findViewById(R.id.w_amount)).getText().toString());
            // No accent is stored, so every widget is expected to draw the selected line in
            // 0xFFC8A964 and an unselected line in 0x261C1C1E.
            assertEquals(0xFFC8A964, lineColor(widget(id), 2));
            assertEquals(0x261C1C1E, lineColor(widget(id), 1));
        }
    }

    @Test
    public void enabledRestoresFutureScheduleOrClearsIt() throws Exception {
        // The same preferences name and key format that WidgetAlarmScheduler uses.
        SharedPreferences internal = app.getSharedPreferences("InternalHomeWidgetPreferences", Context.MODE_PRIVATE);
        String key = "scheduledUpdates." + AminWidgetProvider.class.getName();
        // One hour ahead, so it stays in the future while the test runs, whereas 1000 ms after the
        // epoch is long past.
        long later = System.currentTimeMillis() + 3_600_000L;
        internal.edit().putString(key, new JSONArray(List.of(1000L, later, later + 1)).toString()).commit();
        AminWidgetProvider provider = new AminWidgetProvider();
        // Enabling must drop the past time, rewrite the list as the two future times and set an
        // alarm for each.
        provider.onEnabled(app);
        assertEquals("[" + later + "," + (later + 1) + "]", internal.getString(key, null));
        List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        assertEquals(later, alarms.get(0).getTriggerAtMs());
        // The second alarm must be a broadcast that carries the widget update action.
        assertTrue(shadowOf(alarms.get(1).operation).isBroadcast());
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(alarms.get(1).operation).getSavedIntent().getAction());

        // With only a past time left, the key must be removed and the alarms from the first call
        // cancelled.
        internal.edit().putString(key, "[1000]").commit();
        provider.onEnabled(app);
        assertFalse(internal.contains(key));
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        // An unparseable value must also be removed, without onEnabled throwing.
        internal.edit().putString(key, "not json").commit();
        provider.onEnabled(app);
        assertFalse(internal.contains(key));
    }
}
