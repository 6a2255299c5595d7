/*
 * Forwards each input unchanged to the wrapped handler and returns its result; the store argument
 * is not kept.
 */
package unnamed;

/**
 * Joins a store's handler to a ResultRegistry. The int and boolean only tell adapters apart.
 */
public final class HandlerAdapter implements ResultHandler {
    private final ResultHandler handler;

    public HandlerAdapter(int kind, FragmentStore store, ResultHandler handler, boolean flag) {
        this.handler = handler;
    }

    @Override
    public Object handle(Object input) {
        return handler.handle(input);
    }
}
