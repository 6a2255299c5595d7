/*
 * Single-method callback through which a suspended step receives its result.
 */
package unnamed;

/**
 * A continuation, resumed with a result.
 */
public interface ContinuationBase {
    void resumeWith(Object result);
}
