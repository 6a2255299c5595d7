/*
 * Base key type that carries an immutable name string.
 */
package unnamed;

/**
 * A key known by its name.
 */
public class NamedKeyBase {
    public final String name;

    public NamedKeyBase(String name) {
        this.name = name;
    }
}
