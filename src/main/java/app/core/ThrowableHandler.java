/*
 * Sends each job exception to CoroutineUtils.handleException with eventListenerProvider, then
 * returns true to report it as handled.
 */
package app.core;

public class ThrowableHandler extends trackingPingProvider {
   @Override
   public final boolean handleJobException(Throwable e) {
      CoroutineUtils.handleException(this.eventListenerProvider, e);
      return true;
   }

   public ThrowableHandler(JobContext coroutineContext, boolean handleJobs) {
      super(coroutineContext, handleJobs);
   }
}
