/*
 * Mutable key-value map of extras; keys and values can be of any type, and HashMap allows nulls.
 */
package unnamed;

import java.util.HashMap;

/**
 * Extras handed to a model factory.
 */
public class InitialExtras {
    public final HashMap<Object, Object> map = new HashMap<>();
}
