/*
 * Map of models by string key; each key holds at most one model.
 */
package unnamed;

import java.util.HashMap;

public final class ModelStore {
    /** The models by key. */
    public final HashMap<String, StoredModel> models = new HashMap<>();
}
