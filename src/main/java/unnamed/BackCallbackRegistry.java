/*
 * Keeps back callbacks in registration order and picks the one that should handle a back gesture
 * at a given priority, alongside the state of the gesture in progress.
 */
package unnamed;

import java.util.ArrayList;

public final class BackCallbackRegistry {
    /** 0 while no back gesture is active. */
    public int activePriority;
    public BackCallbackEntry activeCallback;
    public Object activeInput;
    public final StateHolder state = new StateHolder();
    private final ArrayList<BackCallbackEntry> entries = new ArrayList<>();

    public synchronized void register(FragmentStore store, PriorityCallback callback, int priority) {
        entries.add(new BackCallbackEntry(callback, priority));
    }

    /** The most recently registered enabled entry at that priority, or null. */
    public synchronized BackCallbackEntry findEnabledCallback(int priority) {
        // Scanning from the end makes the latest registration win: for entries at priorities 1, 1
        // and 2, asking for 1 returns the second entry, or the first if the second is disabled.
        for (int i = entries.size() - 1; i >= 0; i--) {
            BackCallbackEntry entry = entries.get(i);
            if (entry.priority == priority && entry.owner.enabled) return entry;
        }
        return null;
    }
}
