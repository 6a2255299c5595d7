/*
 * Single-method handler that maps an input to a result.
 */
package unnamed;

public interface ResultHandler {
    Object handle(Object input);
}
