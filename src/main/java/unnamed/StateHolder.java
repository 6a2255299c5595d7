/*
 * A value slot with an atomic compare-and-set.
 */
package unnamed;

public final class StateHolder {
    public Object value;

    /** Sets value when it holds expected; a null expected matches anything. */
    public synchronized boolean update(Object expected, Object value) {
        // The comparison is by identity, not equals: an equal but different object fails.
        if (expected != null && this.value != expected) return false;
        this.value = value;
        return true;
    }
}
