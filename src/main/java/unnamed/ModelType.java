/*
 * Wraps a model class; isInstance accepts instances of it and of its subclasses, and rejects null.
 */
package unnamed;

/**
 * A model's class.
 */
public final class ModelType {
    final Class<? extends StoredModel> javaClass;

    public ModelType(Class<? extends StoredModel> javaClass) {
        this.javaClass = javaClass;
    }

    public boolean isInstance(Object model) {
        return javaClass.isInstance(model);
    }
}
