/*
 * Submits tasks to a single-thread ExecutorService; a task that throws does not stop later tasks
 * from running.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks in order on one background thread.
 */
public final class TaskExecutor {
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        thread.execute(task);
    }
}
