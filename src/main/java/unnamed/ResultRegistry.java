/*
 * Maps string keys to a handler and an optional contract, kept as a pair; dispatch looks up the
 * pair, runs the handler, applies the contract and passes the result to the reply.
 */
package unnamed;

import java.util.HashMap;

/**
 * Result handlers by key, each with its contract or none.
 */
public final class ResultRegistry {
    private final HashMap<String, HandlerAdapter> handlers = new HashMap<>();
    private final HashMap<String, ResultContract> contracts = new HashMap<>();

    /** A null handler removes the key's handler. */
    public void register(String key, HandlerAdapter handler) {
        registerWithContract(key, handler, null);
    }

    public synchronized void registerWithContract(String key, HandlerAdapter handler, ResultContract contract) {
        if (handler == null) {
            handlers.remove(key);
            contracts.remove(key);
        } else {
            handlers.put(key, handler);
            // A null contract is stored too, so it replaces any earlier contract for the key, and
            // dispatch then passes the handler's result through unchanged.
            contracts.put(key, contract);
        }
    }

    /** The key's handler gets the input; its result goes, through the contract, to the reply. */
    public void dispatchResult(String key, Object input, ResultCallbackAdapter reply) {
        HandlerAdapter handler;
        ResultContract contract;
        // Only the lookup holds the lock; the handler, contract and reply run outside it, so other
        // threads can register meanwhile, and this dispatch uses the pair it read.
        synchronized (this) {
            handler = handlers.get(key);
            contract = contracts.get(key);
        }
        // An unknown key does nothing: the reply is never called.
        if (handler == null) return;
        Object result = handler.handle(input);
        if (contract != null) result = contract.parseResult(result);
        if (reply != null) reply.onResult(result);
    }
}
