/*
 * Runs Runnables on an Executor after a delay. schedule queues each delayed task with an absolute
 * due time, and runDueTasks moves the tasks that are due out of the queue and hands them to the
 * executor. Queued tasks run only when runDueTasks is called, so something must call it
 * repeatedly.
 */
package dramerex;

import android.os.SystemClock;

import core.Clock;
import core.DelayedScheduler;

import java.util.PriorityQueue;
import java.util.concurrent.Executor;

public final class DelayedExecutor implements DelayedScheduler {
   public final PriorityQueue queue = new PriorityQueue<>();
   public final Executor executor;
   public final Clock clock;

   public DelayedExecutor(Executor executor, Clock clock) {
      this.executor = executor;
      this.clock = clock;
   }

   // Takes every task that is already due off the queue under the lock, then runs them outside it.
   @Override
   public final void runDueTasks() {
      PriorityQueue dueTasks;
      synchronized (this.queue) {
         if (this.queue.isEmpty()) {
            return;
         }
         dueTasks = new PriorityQueue<>();
         this.clock.getClass();
         long now = SystemClock.elapsedRealtime();
         // The scan stops at the first head that is not yet due, so collecting tasks depends on
         // the queue ordering them by due time.
         for (ScheduledTask task = (ScheduledTask) this.queue.peek(); task != null && task.dueTime <= now; task = (ScheduledTask) this.queue.peek()) {
            dueTasks.add(task);
            this.queue.poll();
         }
      }
      // A PriorityQueue iterator has no guaranteed order, so due tasks may be handed over in any
      // order.
      for (ScheduledTask task : (PriorityQueue<ScheduledTask>) dueTasks) {
         try {
            this.executor.execute(task.runnable);
         } catch (RuntimeException e) {
            // A task the executor rejects is dropped.
         }
      }
   }

   @Override
   public final void schedule(long delayMillis, Runnable runnable) {
      // A zero or negative delay runs at once on the executor, outside the lock, and a rejection
      // is not caught here.
      if (delayMillis <= 0L) {
         this.executor.execute(runnable);
         return;
      }
      this.clock.getClass();
      // For example, now 10_000 plus a delay of 500 gives dueTime 10_500. The task runs on the
      // first runDueTasks call at or after that time.
      long dueTime = SystemClock.elapsedRealtime() + delayMillis;
      ScheduledTask task = new ScheduledTask(dueTime, runnable);
      synchronized (this.queue) {
         this.queue.add(task);
      }
   }
}
