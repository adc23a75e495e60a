/*
 * Runs as an activity with no visible screen. It logs the incoming action and moves its task to
 * the back. For the widget update action only, it starts lib3c_widget_base.updateWidgets on a
 * background task, then finishes at once.
 */
package lib3c.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import app.core.BackgroundTask2;

import ccc71.at.widgets.at_widget_data_1x1;

public class lib3c_widgets_activity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        Log.v("3c.widgets", "Received intent action " + intent.getAction());
        
        // Move task to background
        moveTaskToBack(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Any other action is only logged before the activity finishes.
        if ("lib3c_widgets_update".equals(intent.getAction())) {
            @SuppressLint("StaticFieldLeak")
            BackgroundTask2<Void> task = new BackgroundTask2<Void>()
                    {
                        // The application context is captured so the background work does not
                        // depend on this activity, which ends right after the task starts.
                        final Context ctx = lib3c_widgets_activity.this.getApplicationContext();

                        @Override
                        public Void doInBackground(Void... args)
                        {
                            int defaultType = at_widget_data_1x1.DEFAULT_TYPE;
                            lib3c_widget_base.updateWidgets(ctx, null, false, false, null);
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void result)
                        {
                        }

                    };
            // Starts the task and returns without waiting, so finish() follows at once.
            task.executeUI();
        }
        
        // Runs on every path, so the activity never stays open, whatever the action.
        finish();
    }
}
