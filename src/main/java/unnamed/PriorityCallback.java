/*
 * Base class for back callbacks; it holds its fragment manager and an enabled flag, which
 * BackCallbackRegistry checks when it picks a callback.
 */
package unnamed;

/**
 * A back callback; the fragment manager handles the back gesture for it.
 */
public class PriorityCallback {
    public boolean enabled = true;
    public final FragmentManagerBase fragmentManager;

    public PriorityCallback(FragmentManagerBase fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
