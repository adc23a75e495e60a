/*
 * Checks that ACTION_MY_PACKAGE_REPLACED, sent to the app's own package, leads to a view being set
 * for a bound 1x1 data widget.
 */
package lib3c.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import ccc71.at.at_application;
import ccc71.at.widgets.at_widget_data_1x1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The update broadcast runs the Application's update hook (lib3c_updated), whose CpuTask(6) refreshes the home-screen widgets. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHookTest {
    @Test
    public void updateBroadcastRefreshesTheWidgets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The update hook must be lib3c_updated before the broadcast is sent.
        assertTrue(at_application.updateListener instanceof lib3c_updated);

        // a widget on the home screen, not drawn yet
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        int id = 1;
        widgets.bindAppWidgetId(id, new ComponentName(context, at_widget_data_1x1.class));
        // No view is set yet, so a view found later comes from the refresh the broadcast triggers.
        assertNull(widgets.getViewFor(id));

        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.getPackageName()));
        // Polls up to 200 times at 50 ms, idling the main looper, and stops as soon as a view
        // appears; the assert after the loop decides the result.
        for (int i = 0; i < 200 && widgets.getViewFor(id) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(widgets.getViewFor(id));
    }
}
