/*
 * Filters posted notifications and appends the qualifying ones as JSON lines to a queue file in
 * app storage. On connect it replays the currently active notifications through the same handler,
 * so notifications posted before the listener bound are also considered. The handler checks the
 * app allow-list, skips group summaries, picks the text, requires a digit, resolves the app label
 * and appends under a shared lock. The static instance field tells whether the service is
 * connected.
 */
package com.welratia.amin;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;

import unnamed.CharsetConstants;
import unnamed.LockHolder;
import unnamed.StreamUtils;

/**
 * Listens to posted notifications. Posts from the apps stored under "apps" in the
 * "amin_inbox" preferences that contain a digit in their text or title are appended
 * to files/inbox_queue.jsonl, one JSON object per line.
 */
public final class AminNotificationListener extends NotificationListenerService {

    /**
     * Set on connect and cleared on disconnect, so null means the listener is not bound; volatile
     * so other threads see the current value without locking.
     */
    public static volatile AminNotificationListener instance;

    @Override
    public void onListenerConnected() {
        instance = this;
        try {
            // Any failure, including one thrown by the handler for a single notification, is
            // swallowed here and ends the replay for the remaining ones.
            StatusBarNotification[] active = getActiveNotifications();
            if (active != null) {
                for (StatusBarNotification sbn : active) onNotificationPosted(sbn);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onListenerDisconnected() {
        instance = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            // The allow-list is read again on every post, so changes to the stored set apply
            // without reconnecting; a missing set lets nothing through.
            SharedPreferences prefs =
                    getSharedPreferences("amin_inbox", Context.MODE_PRIVATE);
            Set<String> apps =
                    prefs.getStringSet("apps", Collections.emptySet());
            if (!apps.contains(sbn.getPackageName())) return;

            Notification notification = sbn.getNotification();
            // Group summaries are dropped; only individual notifications are queued.
            if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) return;

            Bundle extras = notification.extras;
            CharSequence titleCs = extras.getCharSequence(Notification.EXTRA_TITLE);
            String title = titleCs == null ? null : titleCs.toString();

            // Expanded big text is preferred over the short text. With neither present the
            // notification is ignored, so a title alone never qualifies.
            CharSequence bigText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
            String body = bigText != null ? bigText.toString() : null;
            if (body == null) {
                CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
                if (text == null) return;
                body = text.toString();
            }

            // Require at least one digit in the body or the title.
            boolean hasDigit = false;
            // The body is scanned first and the title only when the body has no digit.
            // Character.isDigit also accepts non-ASCII digits such as Arabic-Indic ones.
            for (int i = 0; i < body.length(); i++) {
                if (Character.isDigit(body.charAt(i))) {
                    hasDigit = true;
                    break;
                }
            }
            if (!hasDigit) {
                String t = title == null ? "" : title;
                for (int i = 0; i < t.length(); i++) {
                    if (Character.isDigit(t.charAt(i))) {
                        hasDigit = true;
                        break;
                    }
                }
            }
            if (!hasDigit) return;

            // A missing or unresolvable package leaves the label null, which is written as an
            // empty string rather than dropping the entry.
            String appLabel = null;
            try {
                PackageManager pm = getPackageManager();
                appLabel =
                        pm.getApplicationLabel(pm.getApplicationInfo(sbn.getPackageName(), 0))
                                .toString();
            } catch (Exception ignored) {
            }

            JSONObject entry = new JSONObject();
            entry.put("app", sbn.getPackageName());
            entry.put("label", appLabel != null ? appLabel : "");
            entry.put("title", title != null ? title : "");
            entry.put("body", body);
            // Post time of the notification in epoch milliseconds.
            entry.put("time", sbn.getPostTime());

            // The shared lock serializes appends with other code using the same lock, so lines
            // from concurrent posts do not interleave. Append mode adds to the end and creates the
            // file if absent; the trailing newline keeps one JSON object per line.
            synchronized (LockHolder.inboxQueueLock) {
                File f = new File(getFilesDir(), "inbox_queue.jsonl");
                String line = entry.toString() + "\n";
                try (FileOutputStream out = new FileOutputStream(f, true)) {
                    StreamUtils.writeText(out, line, CharsetConstants.UTF_8);
                }
            }
        } catch (Throwable error) {
            // Any throwable, checked or not, reaches the caller unchanged; the returned value is
            // never used because rethrow always throws.
            throw rethrow(error);
        }
    }

    // Rethrows any throwable unchanged, checked ones included.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is without
        // wrapping.
        throw (T) thrown;
    }
}
