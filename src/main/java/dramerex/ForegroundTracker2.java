/*
 * An activity lifecycle callback that keeps an inForeground flag. When notifyEnabled is set, it
 * reports each change first to the overridable onForegroundChanged hook and then to the listener
 * if one is set. Any activity start marks the app foreground. A stop asks the system for this
 * process's importance and reports only when the answer differs from the flag.
 */
package dramerex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

import app.core.ForegroundStateListener;

public class ForegroundTracker2 implements Application.ActivityLifecycleCallbacks {
   public boolean inForeground;
   public boolean notifyEnabled;
   public ForegroundStateListener listener;

   /**
    * True if ActivityManager reports IMPORTANCE_FOREGROUND for this process, or if a subclass
    * overrides isForegroundProcess to return true.
    */
   public final boolean isAppInForeground() {
      ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
      ActivityManager.getMyMemoryState(info);
      return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || this.isForegroundProcess();
   }

   public boolean isForegroundProcess() {
      return false;
   }

   @Override
   public final void onActivityCreated(Activity activity, Bundle bundle) {
   }

   @Override
   public final void onActivityDestroyed(Activity activity) {
   }

   @Override
   public final void onActivityPaused(Activity activity) {
   }

   @Override
   public final void onActivityResumed(Activity activity) {
   }

   @Override
   public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
   }

   @Override
   public final void onActivityStarted(Activity activity) {
      // Only the first start after a background period reports; later starts find the flag already
      // true.
      if (!this.inForeground) {
         this.inForeground = true;
         if (this.notifyEnabled) {
            this.onForegroundChanged(true);
            ForegroundStateListener listener = this.listener;
            if (listener != null) {
               listener.onForegroundChanged(true);
            }
         }
      }

   }

   @Override
   public final void onActivityStopped(Activity activity) {
      boolean foreground = this.isAppInForeground();
      // When notifyEnabled is false, the flag still follows the system's answer, but nothing is
      // told about the change.
      if (this.inForeground != foreground) {
         this.inForeground = foreground;
         if (this.notifyEnabled) {
            this.onForegroundChanged(foreground);
            ForegroundStateListener listener = this.listener;
            if (listener != null) {
               listener.onForegroundChanged(foreground);
            }
         }
      }

   }

   public void onForegroundChanged(boolean foreground) {
   }
}
