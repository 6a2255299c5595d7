package unnamed;

/**
 * A reference to a resource, held by ValueHolder.
 */
public final class ResourceRef {
}
