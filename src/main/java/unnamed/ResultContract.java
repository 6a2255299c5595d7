/*
 * Single-method mapping from a handler's raw result to the reply value.
 */
package unnamed;

/**
 * Turns a handler's result into the reply.
 */
public interface ResultContract {
    Object parseResult(Object result);
}
