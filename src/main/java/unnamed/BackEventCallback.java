/*
 * Subclass of PriorityCallback that adds no state or behavior of its own.
 */
package unnamed;

/**
 * A back callback that also receives the back events.
 */
public class BackEventCallback extends PriorityCallback {
    public BackEventCallback(FragmentManagerBase fragmentManager) {
        super(fragmentManager);
    }
}
