/*
 * Copies an iterable into a new ArrayList in iteration order; an empty iterable gives an empty
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class IterableUtils {
    /** A new list holding what the iterable gives, in order. */
    public static <T> List<T> toList(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) list.add(item);
        return list;
    }
}
