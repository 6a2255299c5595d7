/*
 * Passes each result unchanged to the wrapped callback; the store argument is not kept.
 */
package unnamed;

/**
 * Joins a store's callback to a ResultRegistry. The int only tells adapters apart.
 */
public final class ResultCallbackAdapter implements ResultCallback {
    private final ResultCallback callback;

    public ResultCallbackAdapter(int kind, FragmentStore store, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        callback.onResult(result);
    }
}
