/*
 * Base for one step of a suspending operation: resuming runs invokeSuspend, a finished outcome is
 * forwarded to the completion, and a suspended one waits for a later resume.
 */
package unnamed;

/**
 * A step of a suspending operation; its outcome goes to the completion.
 */
public abstract class ContinuationFrame implements ContinuationBase {
    /** Returned by an operation that suspended again. */
    public static final Object SUSPENDED = new Object();
    public final ContinuationBase completion;

    protected ContinuationFrame(ContinuationBase completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public void resumeWith(Object result) {
        Object outcome = invokeSuspend(result);
        // The check is by identity against the sentinel, so only the shared SUSPENDED object stops
        // the forward; any other value, null included, reaches the completion.
        if (outcome != SUSPENDED) completion.resumeWith(outcome);
    }
}
