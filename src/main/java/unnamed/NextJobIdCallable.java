/*
 * Hands out job ids from a counter stored in the work database preferences, advancing the counter
 * on each call.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

import java.util.concurrent.Callable;

public final class NextJobIdCallable implements Callable {
   public final WorkHost workHost;
   public final int maxId;

   public NextJobIdCallable(WorkHost workHost, int maxId) {
      this.workHost = workHost;
      this.maxId = maxId;
   }

   @Override
   public Object call() {
      WorkDatabase database = (WorkDatabase)this.workHost.value;
      Long stored = database.preferenceDao().getLongValue("next_job_scheduler_id");
      int current;
      if (stored != null) {
         current = (int) stored.longValue();
      } else {
         current = 0;
      }

      // The stored counter wraps to 0 after Integer.MAX_VALUE.
      int next = current == Integer.MAX_VALUE ? 0 : current + 1;
      database.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", Long.valueOf(next)));

      // An id outside 0..maxId resets the counter and yields 0.
      int id = 0;
      // Example with maxId 100: stored 42 returns 42 and stores 43; stored 150 returns 0 and
      // stores 1, so the next call gets 1. A missing value counts as 0.
      if (current >= 0 && current <= this.maxId) {
         id = current;
      } else {
         database.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", Long.valueOf(1L)));
      }
      return id;
   }
}
