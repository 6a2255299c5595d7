/*
 * Constant key under which a model's store key travels in extras.
 */
package unnamed;

public final class ModelKeys {
    /** The extras key of a model's key in its store. */
    public static final NamedKey KEY = new NamedKey("unnamed.ModelKeys.KEY");
}
