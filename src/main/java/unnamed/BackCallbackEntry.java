/*
 * Immutable pair of a back callback and the priority it was registered at, as stored and searched
 * by BackCallbackRegistry.
 */
package unnamed;

/**
 * One registered callback and its priority.
 */
public final class BackCallbackEntry {
    public final PriorityCallback owner;
    public final int priority;

    public BackCallbackEntry(PriorityCallback owner, int priority) {
        this.owner = owner;
        this.priority = priority;
    }
}
