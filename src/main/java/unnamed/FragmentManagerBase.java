/*
 * Queues runnables from any thread and runs them in order on flush; it also holds the fragment
 * store, the back-handling flag and a logging check.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

public class FragmentManagerBase {
    public final FragmentStore fragmentStore = new FragmentStore(0);
    /** Set by a BackStartAction: a back gesture is being handled. */
    public boolean handlingBack;
    private final ArrayList<Runnable> pendingActions = new ArrayList<>();

    public static boolean isLoggingEnabled(int level) {
        // Checks the fixed "FragmentManager" tag, the same tag LogHelper writes to.
        return Log.isLoggable("FragmentManager", level);
    }

    public void enqueueAction(Runnable action, boolean allowStateLoss) {
        synchronized (pendingActions) {
            pendingActions.add(action);
        }
    }

    /** Runs the queued actions in order and empties the queue. */
    public void flushPendingActions() {
        ArrayList<Runnable> actions;
        synchronized (pendingActions) {
            // Copying and clearing under the lock, then running outside it, means an action queued
            // by a running action waits for the next flush instead of running in this one.
            actions = new ArrayList<>(pendingActions);
            pendingActions.clear();
        }
        for (Runnable action : actions) action.run();
    }
}
