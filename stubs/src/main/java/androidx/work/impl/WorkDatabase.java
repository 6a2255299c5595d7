package androidx.work.impl;

import java.util.HashMap;
import java.util.Map;

import unnamed.KeyValuePref;

/**
 * Stand-in for the job database, whose library the reachable registries do not serve: only its
 * preference table, kept in memory.
 */
public class WorkDatabase {
    private final Preferences preferences = new Preferences();

    public Preferences t() {
        return preferences;
    }

    public static final class Preferences {
        private final Map<String, Long> values = new HashMap<>();

        public synchronized Long getLongValue(String key) {
            return values.get(key);
        }

        /** Inserts the pair, or replaces the value under its key. */
        public synchronized void insertPreference(KeyValuePref pref) {
            values.put(pref.key, pref.value);
        }
    }
}
