/*
 * Three-level creation chain: create reduces the type to its class, createFromClass drops the
 * extras, and only createDefault has to be implemented.
 */
package unnamed;

/**
 * Creates models. Each method falls back on the next older one.
 */
public interface ModelFactory {
    default StoredModel create(ModelType type, MutableExtras extras) {
        return createFromClass(TypeUtils.toJavaClass(type), extras);
    }

    default StoredModel createFromClass(Class<? extends StoredModel> modelClass, MutableExtras extras) {
        return createDefault(modelClass);
    }

    StoredModel createDefault(Class<? extends StoredModel> modelClass);
}
