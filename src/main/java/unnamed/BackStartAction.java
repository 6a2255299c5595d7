/*
 * A queued action that marks the fragment manager as handling a back gesture; the flag changes
 * only when flushPendingActions runs it, not when it is enqueued.
 */
package unnamed;

/**
 * Starts the manager's back handling when the manager runs its queued actions.
 */
public final class BackStartAction implements Runnable {
    private final FragmentManagerBase manager;

    public BackStartAction(FragmentManagerBase manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.handlingBack = true;
    }
}
