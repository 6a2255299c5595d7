/*
 * Insertion-ordered set of attached models; adding the same model twice keeps one entry.
 */
package unnamed;

import java.util.LinkedHashSet;

/**
 * The models whose saved state is attached here.
 */
public final class StateRegistry {
    public final LinkedHashSet<StoredModel> attached = new LinkedHashSet<>();
}
