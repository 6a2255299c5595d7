/*
 * Model base whose clear only sets the cleared flag; clearing twice leaves the flag set.
 */
package unnamed;

/**
 * A model kept in a ModelStore.
 */
public class StoredModel {
    public boolean cleared;

    /** Called when the store replaces this model. */
    public void clear() {
        cleared = true;
    }
}
