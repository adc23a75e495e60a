/*
 * Runnable that carries many small deferred actions in one class. The int type picks a switch
 * case, and target is cast to the class that case needs. The actions are starting a host task,
 * disconnecting an HTTP connection, setting a pager limit, theming a dialog or view, restoring a
 * scroll position, showing a purchase or subscribe dialog, refreshing switch widgets, and a
 * possibly delayed zm3 call. Any type other than 0–9 falls to default; case 9 posts type 10 for
 * this purpose.
 */
package app.core;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import ccc71.st.cpu.R;

import java.net.HttpURLConnection;

import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_switch_preference;
import lib3c.ui.widgets.lib3c_switch_button;

public final class DispatchRunnable implements Runnable {
   /**
    * Selects the case in run(). The runtime class of target must match that case's cast, or run()
    * throws ClassCastException.
    */
   public final int type;
   public final Object target;

   public DispatchRunnable(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   @Override
   public void run() {
      int type = this.type;
      Object target = this.target;
      switch(type) {
         case 0: {
            TaskHost host = (TaskHost)((HostReference)target).host;
            // The guard keeps at most one HostTask per host. The new task is registered with
            // addTask only after it has been submitted.
            if(!host.hasRunningTask()) {
               BackgroundTask task = new HostTask(host);
               Void[] array = {};
               // The empty Void array is passed because the task takes no parameters.
               task.executeOnExecutor(BackgroundTask.defaultExecutor, array);
               host.addTask(task);
            }

            return;
         }
         case 1:
            ((HttpURLConnection)target).disconnect();
            return;
         case 2: {
            BaseConfigActivity this_BaseConfigActivity = (BaseConfigActivity)target;
            if(!this_BaseConfigActivity.isFinishing()) {
               try {
                  // Keeps three pages on each side of the current one alive. A failure is only
                  // logged, so this posted callback cannot crash the caller.
                  this_BaseConfigActivity.pager.setOffscreenPageLimit(3);
               } catch(Exception e) {
                  Log.e("", "Failed to set off screen limit", e);
               }
            }

            return;
         }
         case 3: {
            AlertDialog dialog = (AlertDialog)target;
            // Themes the whole dialog by walking its window's decor view, which must be a
            // ViewGroup for the cast to succeed.
            ViewGroup keyevent = (ViewGroup)dialog.getWindow().getDecorView();
            ThemeHelper.themeViewGroup(keyevent);
            return;
         }
         case 4: {
            PackImageLoader this_import = (PackImageLoader)target;
            lib3c_download_packs activity = this_import.activity;
            ScrollView listView = (ScrollView)activity.findViewById(R.id.sv_list);
            // Restores the vertical offset saved in the activity's listScrollY; the horizontal
            // offset is always reset to 0.
            listView.scrollTo(0, activity.listScrollY);
            return;
         }
         case 5: {
            lib3c_ui_settings activity = (lib3c_ui_settings)target;
            // The billing model decides whether the subscribe dialog or the one-time purchase
            // dialog is shown.
            if(BillingManager.get().isSubscribeModel()) {
               new SubscribeDialog(activity, null).show();
            } else {
               new PurchaseDialog(activity, null).show();
            }

            return;
         }
         case 6: {
            lib3c_switch_button instance = (lib3c_switch_button)target;
            int v = lib3c_switch_button.mode;
            // The refresh is skipped unless the button and all its ancestors are visible.
            if(instance.isShown()) {
               instance.updateState();
            }

            return;
         }
         case 7: {
            lib3c_switch_preference this_lib3c_switch_preference = (lib3c_switch_preference)target;
            // The listener is cleared before setChecked so the programmatic change does not fire
            // the preference's own callback; it is reattached right after.
            this_lib3c_switch_preference.switchView.setOnCheckedChangeListener(null);
            this_lib3c_switch_preference.switchView.setChecked(this_lib3c_switch_preference.getPersistedValue(false));
            this_lib3c_switch_preference.switchView.setOnCheckedChangeListener(this_lib3c_switch_preference);
            return;
         }
         case 8: {
            View decorView2 = (View)target;
            ThemeHelper.themeView(decorView2);
            return;
         }
         case 9: {
            dramerex.ul2 wrapper = (dramerex.ul2)target;
            dramerex.zm3 pipeline = (dramerex.zm3)wrapper.a.get();
            long j = wrapper.e;
            // If wrapper.e is positive, a type-10 DispatchRunnable is handed to pipeline.e.a with
            // that value, and that runnable reaches the default case to call pipeline.a().
            // Otherwise pipeline.a() runs immediately.
            if(j > 0L) {
               pipeline.e.a(j, new DispatchRunnable(10, pipeline));
            } else {
               pipeline.a();
            }

            return;
         }
         // Handles type 10 from case 9 and any unlisted type; target must be a zm3.
         default:
            ((dramerex.zm3)target).a();
      }
   }
}
