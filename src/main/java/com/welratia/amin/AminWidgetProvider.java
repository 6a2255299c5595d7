/*
 * Renders the home-screen widget and handles its tab clicks and update scheduling. Each render
 * reads theme, accent, opacity, selected tab and per-tab amount and difference values from
 * preferences; onUpdate and a tab click both funnel into updateWidgets. A tab click is a broadcast
 * back to this provider carrying the tab index, which onReceive stores before redrawing all
 * instances. onEnabled reloads the stored update times and reschedules those still in the future.
 */
package com.welratia.amin;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.IterableUtils;
import unnamed.PendingIntentFactory;
import unnamed.StreamUtils;
import unnamed.WidgetAlarmScheduler;

/**
 * Home-screen widget showing the amount and the difference for the selected
 * period tab, read from "HomeWidgetPreferences", with an add button.
 */
public final class AminWidgetProvider extends AppWidgetProvider {

    /**
     * Action of the tab-click broadcasts; onReceive handles it itself instead of passing it to the
     * base class.
     */
    public static final String ACTION_TAB = "com.welratia.amin.WIDGET_TAB";

    /** Views of the three period tabs; tab 1 is selected by default. */
    public static final int[] TAB_IDS = {R.id.w_tab0, R.id.w_tab1, R.id.w_tab2};
    /**
     * All three arrays are indexed by tab number 0 to 2 and must stay in the same order as the tab
     * views.
     */
    public static final int[] TAB_TEXT_IDS = {R.id.w_tab0_text, R.id.w_tab1_text, R.id.w_tab2_text};
    public static final int[] TAB_LINE_IDS = {R.id.w_tab0_line, R.id.w_tab1_line, R.id.w_tab2_line};

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        SharedPreferences prefs =
                context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        updateWidgets(context, appWidgetManager, appWidgetIds, prefs);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // The class name is both the suffix of the stored schedule key and the identifier passed
        // to the alarm scheduler.
        String name = AminWidgetProvider.class.getName();
        String stored = context.getSharedPreferences("InternalHomeWidgetPreferences", Context.MODE_PRIVATE)
                .getString("scheduledUpdates.".concat(name), null);
        // Stays empty when nothing is stored or the stored JSON fails to parse; an error on even
        // one element discards the whole list, which leads to clearing the alarms below.
        Iterable updateTimes = Collections.emptyList();
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                ArrayList<Long> parsed = new ArrayList<>();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    parsed.add(array.getLong(i));
                }
                updateTimes = IterableUtils.toList(parsed);
            } catch (JSONException ignored) {
            }
        }

        // Keep only the update times that are still in the future.
        long now = System.currentTimeMillis();
        ArrayList<Object> upcoming = new ArrayList<>();
        for (Object time : updateTimes) {
            // Strictly greater, so a time equal to now counts as past. Example: stored [1000,
            // 5000] at now 3000 keeps only 5000.
            if (((Number) time).longValue() > now) {
                upcoming.add(time);
            }
        }
        // With nothing upcoming the stored schedule is cleared; otherwise the filtered list
        // replaces the stored one before the alarms are set.
        if (upcoming.isEmpty()) {
            WidgetAlarmScheduler.clear(context, name);
        } else {
            WidgetAlarmScheduler.store(context, name, upcoming);
            WidgetAlarmScheduler.schedule(context, name, upcoming);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_TAB.equals(intent.getAction())) {
            SharedPreferences prefs =
                    context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            // A missing extra falls back to tab 1. apply() writes to disk later but updates the
            // in-memory preferences at once, so the redraw below already reads the new tab.
            prefs.edit().putInt("w_tab", intent.getIntExtra("tab", 1)).apply();
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            // Every instance is redrawn because the selected tab is one shared preference, not
            // stored per widget.
            int[] ids =
                    mgr.getAppWidgetIds(new ComponentName(context, AminWidgetProvider.class));
            updateWidgets(context, mgr, ids, prefs);
            return;
        }
        // Other actions, including the system widget broadcasts, go to the base class, which
        // dispatches them to onUpdate and onEnabled.
        super.onReceive(context, intent);
    }

    public static void updateWidgets(
            Context context,
            AppWidgetManager mgr,
            int[] ids,
            SharedPreferences prefs) {
        for (int id : ids) {
            // A fresh RemoteViews per widget id; every property set below is sent in full by
            // updateAppWidget.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.amin_widget);

            // An explicit "light" or "dark" theme wins; anything else follows the
            // system night mode.
            String theme = prefs.getString("w_theme", "system");
            boolean isDarkUI;
            switch (theme != null ? theme : "system") {
                case "dark":
                    isDarkUI = true;
                    break;
                case "light":
                    isDarkUI = false;
                    break;
                default: // "system", unknown, or null
                    int nightMode = context.getResources().getConfiguration().uiMode
                            & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
                    isDarkUI = nightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES;
                    break;
            }
            // Colors are ARGB. The inactive tab line uses alpha 0x26, about 15 percent, of the
            // text color.
            int bgColor = isDarkUI ? 0xFF1C1C1E : 0xFFFFFFFF;
            int primaryText = isDarkUI ? 0xFFFFFFFF : 0xFF1C1C1E;
            int dimText = isDarkUI ? 0xFF9A9A9E : 0xFF7A7A80;
            int tabInactiveColor = isDarkUI ? 0x26FFFFFF : 0x261C1C1E;

            int accent = prefs.getInt("w_accent", 0xFFC8A964);
            // The stored value is a percentage clamped from above to 100, then mapped to 0..255:
            // 60 gives 60 * 255 / 100 = 153.
            int opacity = StreamUtils.coerceAtMost(prefs.getInt("w_opacity", 100), 100);

            views.setInt(R.id.w_bg, "setColorFilter", bgColor);
            views.setInt(R.id.w_bg, "setImageAlpha", (opacity * 255) / 100);
            views.setInt(R.id.w_add, "setColorFilter", accent);

            // Period tabs.
            int tab = StreamUtils.coerceAtMost(prefs.getInt("w_tab", 1), 2);
            for (int i = 0; i < 3; i++) {
                views.setTextColor(TAB_TEXT_IDS[i], i == tab ? accent : dimText);
                views.setInt(TAB_LINE_IDS[i], "setBackgroundColor",
                        i == tab ? accent : tabInactiveColor);
                Intent tabIntent = new Intent(context, AminWidgetProvider.class)
                        .setAction(ACTION_TAB)
                        .putExtra("tab", i);
                // Request code i gives each tab its own PendingIntent; with one shared code the
                // intents would match, since extras are not compared, and FLAG_UPDATE_CURRENT
                // would make every tab send the last index.
                views.setOnClickPendingIntent(TAB_IDS[i],
                        PendingIntent.getBroadcast(context, i, tabIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }

            // Amount and diff for the selected tab; the diff is green when good,
            // red otherwise.
            int dir = prefs.getInt("w_dir_" + tab, 0);
            boolean good = prefs.getBoolean("w_good_" + tab, true);
            String arrow = dir > 0 ? "▲ " : dir < 0 ? "▼ " : "";
            views.setTextViewText(R.id.w_amount, prefs.getString("w_amount_" + tab, "0.00"));
            views.setTextColor(R.id.w_amount, primaryText);
            views.setTextColor(R.id.w_label, primaryText);
            views.setTextViewText(R.id.w_diff, arrow + prefs.getString("w_diff_" + tab, "0.00"));
            // The color depends only on the good flag, not on the direction.
            views.setTextColor(R.id.w_diff, good ? 0xFF4CAF50 : 0xFFE5534B);
            views.setTextColor(R.id.w_vs, dimText);
            // The add button opens the "add expense" link; the body launches the app.
            views.setOnClickPendingIntent(R.id.w_add,
                    PendingIntentFactory.forUri(context, Uri.parse("amin://add?type=expense")));

            Intent launch = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            // Without a launch intent the body simply gets no click action.
            if (launch != null) {
                views.setOnClickPendingIntent(R.id.w_body,
                        PendingIntent.getActivity(context, 10, launch,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }

            mgr.updateAppWidget(id, views);
        }
    }
}
