/*
 * Immutable holder of the back event that started a gesture.
 */
package unnamed;

/**
 * The state of a started back gesture.
 */
public final class BackStartedState {
    public final BackEventData event;

    public BackStartedState(BackEventData event) {
        this.event = event;
    }
}
