/*
 * Tests that a profile with screen-off settings is applied at boot and switched when the screen
 * turns off and back on, and that without such settings the boot receiver starts no service and
 * disables itself. Screen changes are simulated through the PowerManager shadow and a broadcast,
 * and background tasks are awaited before the cpufreq files are read.
 */
package lib3c.ui.profiles;

import static lib3c.ui.profiles.ProfileTestSupport.app;
import static lib3c.ui.profiles.ProfileTestSupport.awaitTasks;
import static lib3c.ui.profiles.ProfileTestSupport.readAll;
import static lib3c.ui.profiles.ProfileTestSupport.nextStartedService;
import static lib3c.ui.profiles.ProfileTestSupport.runProfileServices;
import static lib3c.ui.profiles.ProfileTestSupport.same;
import static lib3c.ui.profiles.ProfileTestSupport.save;
import static lib3c.ui.profiles.ProfileTestSupport.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import app.core.CpuState;
import app.core.Defaults;
import app.core.Preferences;

import lib3c.service.screen.lib3c_screen_receiver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs on the phone stand-in (stubs/device/run): screen off and on switch its cpufreq files. */
@RunWith(RobolectricTestRunner.class)
public class ScreenProfileTest {
    @Rule
    public final ExternalResource frequencyLimits = ProfileTestSupport.keepFrequencyLimits();

    /**
     * The screen receiver's listeners and instance are static, so they are cleared to keep one
     * test's receiver from answering another test's broadcasts.
     */
    @After
    public void forgetScreenListeners() {
        lib3c_screen_receiver.listeners.clear();
        lib3c_screen_receiver.instance = null;
    }

    private static void screen(boolean on) throws InterruptedException {
        // The interactive flag is set before the broadcast so that code reading PowerManager
        // agrees with the intent.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
        app().sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        awaitTasks();
    }

    @Test
    public void bootThenScreenOffAndOnSwitchTheDefaultProfile() throws Exception {
        // The screen-on state is max 1500000 and min 300000; the screen-off state is max 600000
        // with no min.
        long id = save(null, 0, state(1500000, 300000), state(600000, null));
        // chosen by the user: made the default (active) profile and applied
        Preferences.applyProfile(app(), id, false, true);
        assertEquals(1, runProfileServices());
        assertArrayEquals(same(1500000), readAll("scaling_max_freq"));

        // boot: the receiver starts the screen service, which listens to the screen
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app(), lib3c_profile_screen_receiver.class));
        awaitTasks();
        Intent started = nextStartedService(lib3c_profile_screen_service.class);
        assertNotNull(started);
        // The service is built from the intent the receiver sent and then started; after this it
        // must have registered the screen receiver instance.
        Robolectric.buildService(lib3c_profile_screen_service.class, started).create().startCommand(0, 1);
        assertNotNull(lib3c_screen_receiver.instance);

        screen(false);
        assertEquals(1, runProfileServices());
        assertArrayEquals(same(600000), readAll("scaling_max_freq"));
        // The off state gives no minimum, so the minimum stays at 300000 from the earlier apply.
        assertArrayEquals(same(300000), readAll("scaling_min_freq"));
        // the profile run is recorded under the id asked for, the default profile's
        assertEquals(Defaults.getDefaultProfileId(), Preferences.settings.getLong("prefskey.profile.id", 0));

        screen(true);
        // Each screen change runs exactly one profile service.
        assertEquals(1, runProfileServices());
        assertArrayEquals(same(1500000), readAll("scaling_max_freq"));
        // Back on, the maximum returns to 1500000 and the minimum is still 300000.
        assertArrayEquals(same(300000), readAll("scaling_min_freq"));
    }

    @Test
    public void withoutScreenOffSettingsTheReceiverDisablesItself() throws Exception {
        // The screen-off state is a CpuState built from null, which the receiver treats as having
        // no screen-off settings.
        save(null, 1, state(1500000, 300000), new CpuState((String) null));

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app(), lib3c_profile_screen_receiver.class));
        awaitTasks();

        assertNull(nextStartedService(lib3c_profile_screen_service.class));
        // With the component disabled, later boot broadcasts no longer reach this receiver.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), lib3c_profile_screen_receiver.class)));
    }
}
