/*
 * An operation that takes an argument and a continuation to resume later if it suspends.
 */
package unnamed;

/**
 * A suspending operation; it returns its result, or ContinuationFrame.SUSPENDED.
 */
public interface SuspendingOperation {
    Object invoke(Object argument, SuspendContinuation continuation);
}
