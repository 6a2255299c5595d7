/*
 * Extras that start as a copy of another set's entries, or empty when given null.
 */
package unnamed;

public final class MutableExtras extends InitialExtras {
    public MutableExtras(InitialExtras initial) {
        if (initial != null) map.putAll(initial.map);
    }
}
