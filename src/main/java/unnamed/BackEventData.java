package unnamed;

/**
 * A back event.
 */
public final class BackEventData {
}
