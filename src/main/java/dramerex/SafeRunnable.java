/*
 * Runnable base that shields callers from exceptions. run calls the subclass's doWork and forwards
 * any Exception to the ErrorCallback if one was given, and otherwise drops it; Errors are not
 * caught.
 */
package dramerex;

import core.ErrorCallback;

public abstract class SafeRunnable implements Runnable {
   public final ErrorCallback errorCallback;

   public SafeRunnable() {
      this.errorCallback = null;
   }

   public SafeRunnable(ErrorCallback errorCallback) {
      this.errorCallback = errorCallback;
   }

   @Override
   public final void run() {
      try {
         this.doWork();
      } catch (Exception e) {
         ErrorCallback callback = this.errorCallback;
         if (callback != null) {
            callback.onError(e);
         }
      }

   }

   public abstract void doWork();
}
