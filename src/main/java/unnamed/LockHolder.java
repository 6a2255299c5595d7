/*
 * Object used only as a monitor for synchronized blocks; it holds no state.
 */
package unnamed;

/**
 * A plain lock object. The int only tells its users apart.
 */
public final class LockHolder {
    /** Held by every append to files/inbox_queue.jsonl. */
    public static final LockHolder inboxQueueLock = new LockHolder(0);

    public LockHolder(int kind) {
    }
}
