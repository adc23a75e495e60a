/*
 * Checks the shortcut of type 27: its intent must resolve, and the activity it names opens a
 * popup-mode CpuFragment showing each core's frequency and limit. After a recreate, exactly one
 * restored fragment must remain. Values are read in the background, so the test alternates idling
 * the main looper with short sleeps until the bars show the expected texts or 10 seconds pass.
 */
package lib3c.app.cpu_manager.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.CpuFragment;
import app.core.Preferences;
import app.core.ShortcutItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib3c.ui.lib3c_shortcuts;
import lib3c.ui.widgets.lib3c_frequency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs on the phone stand-in (stubs/device/run): 8 online cores, cpu0-3 at 900000 kHz (limit 1800000),
 * cpu4-7 at 1400000 kHz (limit 2400000).
 */
@RunWith(RobolectricTestRunner.class)
public class cpu_popupTest {

    @Test
    public void shortcut27OpensTheCpuPopupWithEachCoresValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShortcutItem popup = null;
        for (ShortcutItem item : new lib3c_shortcuts().getAllShortcuts())
            if (item.type == 27)
                popup = item;
        Intent intent = popup.getIntent(context);
        assertNotNull(context.getPackageManager().resolveActivity(intent, 0));

        // one bar per core, as when the user chose the per-core view last time
        Preferences.putBoolean("multiCpu", true);
        // The class comes from the intent's component, so the test starts whatever activity the
        // shortcut names; asSubclass throws if it is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        CpuFragment fragment = (CpuFragment) ((cpu_popup) controller.get()).fragment;
        assertTrue(fragment.popupMode);

        // the values are read in the background and shown on the UI thread
        List<String> expected = Arrays.asList("900 MHz", "900 MHz", "900 MHz", "900 MHz", "1400 MHz", "1400 MHz", "1400 MHz", "1400 MHz");
        long end = System.currentTimeMillis() + 10000;
        // Idling runs the UI updates posted by the background reader; the sleep gives that reader
        // real time.
        while (!expected.equals(barTexts(fragment)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked again after the loop, so a timeout fails with the last texts seen.
        assertEquals(expected, barTexts(fragment));

        List<Integer> limits = new ArrayList<>();
        for (lib3c_frequency view : fragment.maxFreqViews)
            limits.add(view.getFrequency());
        assertEquals(Arrays.asList(1800000, 1800000, 1800000, 1800000, 2400000, 2400000, 2400000, 2400000), limits);

        // turned, the popup comes back with its saved state and keeps the one fragment restored
        controller.recreate();
        cpu_popup recreated = (cpu_popup) controller.get();
        // The fragment manager must hold only the popup's own fragment, so the restored state
        // added no second copy.
        assertEquals(Arrays.asList(recreated.fragment), recreated.getSupportFragmentManager().getFragments());

        controller.pause().stop().destroy();
    }

    /** The texts of the per-core usage bars, or null before they exist. */
    private static List<String> barTexts(CpuFragment fragment) {
        // Null before the bars exist, which keeps the polling loop going.
        if (fragment.usageBars == null)
            return null;
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < fragment.usageBars.length; i += 2)
            texts.add(fragment.usageBars[i].text);
        return texts;
    }
}
