/*
 * Sends the recreate broadcast while a BaseActivity is open, with keyChecked set to TRUE by
 * reflection and a handler registered under "recreate". It checks that keyChecked becomes null,
 * the screen is destroyed and replaced by a registered new instance, and the handler is called
 * once with true.
 */
package lib3c.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.BaseActivity;
import app.core.BillingManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lib3c.ui.activities.lib3c_activity_control;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The "recreate" broadcast: the key check is reset, the open screens recreated, then the action's handler runs. */
@RunWith(RobolectricTestRunner.class)
public class RecreateBroadcastTest {
    @After
    public void tearDown() {
        // callbacks is static, so without this removal the entry would outlive this test.
        lib3c_ui_receiver.callbacks.remove("recreate");
    }

    @Test
    public void recreateBroadcastRecreatesOpenScreens() throws Exception {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity screen = controller.get();
        assertTrue(lib3c_activity_control.instance.openActivities.contains(screen));

        // keyChecked is a private static field reached by reflection. Setting it to TRUE makes a
        // null afterwards proof that the broadcast reset it.
        Field keyChecked = BillingManager.class.getDeclaredField("keyChecked");
        keyChecked.setAccessible(true);
        keyChecked.set(null, Boolean.TRUE);
        List<Boolean> handled = new ArrayList<>();
        lib3c_ui_receiver.callbacks.put("recreate", handled::add);

        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to the app's own receivers, and idling the main looper
        // delivers the broadcast and runs the recreation.
        context.sendBroadcast(new Intent("recreate").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(keyChecked.get(null));
        assertTrue(screen.isDestroyed());
        // controller.get() now returns the instance the recreation created, which must be in
        // openActivities in place of the old one.
        Activity recreated = controller.get();
        assertNotSame(screen, recreated);
        assertTrue(lib3c_activity_control.instance.openActivities.contains(recreated));
        assertEquals(1, handled.size());
        assertTrue(handled.get(0));
    }
}
