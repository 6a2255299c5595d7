package unnamed;

/**
 * The lifecycle that a model's saved state is tied to.
 */
public final class LifecycleHolder {
}
