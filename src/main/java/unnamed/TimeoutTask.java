/*
 * Runnable that, when run, removes its own mapping for the work from the limiter's map under the
 * limiter's lock, then tells the work that its time ran out.
 */
package unnamed;

import java.util.Map;

/**
 * Posted when work starts; when it runs, the work's time is up. The int only tells task kinds apart.
 */
public final class TimeoutTask implements Runnable {
    private final FragmentStore limiter;
    private final TrackedWork work;

    public TimeoutTask(int kind, FragmentStore limiter, TrackedWork work) {
        this.limiter = limiter;
        this.work = work;
    }

    @Override
    public void run() {
        // remove(key, value) deletes the mapping only while it still points at this task, so a
        // newer timeout for the same work stays; the callback then runs outside the lock.
        synchronized (limiter.third) {
            ((Map) limiter.fourth).remove(work, this);
        }
        work.onTimeLimitExceeded();
    }
}
