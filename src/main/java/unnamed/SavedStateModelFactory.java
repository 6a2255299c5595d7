/*
 * Model factory that builds each model by reflection; the lifecycle and registry are kept as
 * public fields for callers.
 */
package unnamed;

/**
 * Creates models by their no-argument constructor; their saved state lives in savedStateRegistry.
 */
public final class SavedStateModelFactory implements ModelFactory {
    public final LifecycleHolder lifecycle;
    public final StateRegistry savedStateRegistry;

    public SavedStateModelFactory(LifecycleHolder lifecycle, StateRegistry savedStateRegistry) {
        this.lifecycle = lifecycle;
        this.savedStateRegistry = savedStateRegistry;
    }

    @Override
    public StoredModel createDefault(Class<? extends StoredModel> modelClass) {
        try {
            // getDeclaredConstructor also finds a non-public constructor, but one that is missing,
            // inaccessible or throws, or an abstract class, ends up as the RuntimeException below
            // with the cause attached.
            return modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
