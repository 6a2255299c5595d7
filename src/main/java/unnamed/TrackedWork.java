/*
 * Callback interface told when a tracked work's time limit has passed.
 */
package unnamed;

/**
 * Work whose time is limited.
 */
public interface TrackedWork {
    void onTimeLimitExceeded();
}
