/*
 * Handles an exception that reached a task context: it logs the exception, prints its stack trace
 * and passes it to an ErrorReporter. A Throwable thrown by the reporter is caught and logged
 * instead of escaping handleException.
 */
package dramerex;

import app.core.ContextElementBase;
import app.core.ServiceProvider;
import app.core.TaskContext;
import app.core.UninitializedValue;

public final class UncaughtExceptionHandler extends ContextElementBase implements ServiceProvider {
   public final ErrorReporter reporter;

   public UncaughtExceptionHandler(ErrorReporter reporter) {
      super(UninitializedValue.KEY);
      reporter.getClass();
      this.reporter = reporter;
   }

   @Override
   public final void handleException(TaskContext context, Throwable exception) {
      // A null context or exception throws NullPointerException here, before anything is logged.
      context.getClass();
      exception.getClass();
      Logger3.error("Uncaught exception on context " + context + ": " + exception, null);
      exception.printStackTrace();

      try {
         this.reporter.report(exception);
      } catch (Throwable reportFailure) {
         Logger3.error("Failed to report untrapped exception: " + reportFailure, null);
      }
   }
}
