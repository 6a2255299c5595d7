/*
 * Holds one value, set once; callers have to cast it to the type they expect.
 */
package unnamed;

/**
 * Holds one value for the work classes: a Handler or a WorkDatabase.
 */
public final class WorkHost {
    public final Object value;

    public WorkHost(Object value) {
        this.value = value;
    }
}
