/*
 * Records a model in a StateRegistry's attached set while holding the registry's own monitor, so
 * the set keeps the order of first attachment.
 */
package unnamed;

public final class SavedStateSupport {
    /** Attaches the model's saved state to the registry; a second attach changes nothing. */
    public static void attach(StoredModel model, StateRegistry registry, LifecycleHolder lifecycle) {
        synchronized (registry) {
            registry.attached.add(model);
        }
    }
}
