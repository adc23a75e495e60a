/*
 * Applies profiles through the at_profile_selection activity in two ways: by choosing one from its
 * dialog, and by a shortcut intent that carries a profile id. open builds the activity and waits
 * for its tasks; runProfileServices then runs the profile service it started, after which the
 * per-CPU limits and the thermal config are read back. The rule and the Before/After pair restore
 * the limits and thermal-engine.conf, because the files are shared between tests.
 */
package lib3c.ui.profiles;

import static lib3c.ui.profiles.ProfileTestSupport.app;
import static lib3c.ui.profiles.ProfileTestSupport.awaitTasks;
import static lib3c.ui.profiles.ProfileTestSupport.readAll;
import static lib3c.ui.profiles.ProfileTestSupport.runProfileServices;
import static lib3c.ui.profiles.ProfileTestSupport.same;
import static lib3c.ui.profiles.ProfileTestSupport.save;
import static lib3c.ui.profiles.ProfileTestSupport.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import app.core.CpuState;
import app.core.SettingsStore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs on the phone stand-in (stubs/device/run): profiles are written to its cpufreq files. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSelectionTest {
    @Rule
    public final ExternalResource frequencyLimits = ProfileTestSupport.keepFrequencyLimits();

    private static final String THERMAL = "/system/etc/thermal-engine.conf";
    private byte[] thermal;

    @Before
    public void keepThermalConfig() throws IOException {
        // The file's bytes are read before each test, so the After method can write them back
        // unchanged.
        thermal = Files.readAllBytes(Paths.get(THERMAL));
    }

    @After
    public void putBackThermalConfig() throws IOException {
        Files.write(Paths.get(THERMAL), thermal);
        // The backup that applying a profile writes is also removed, so the next test does not
        // find one already in place.
        new File(THERMAL + ".original").delete();
    }

    private static ActivityController<at_profile_selection> open(Intent intent) throws InterruptedException {
        ActivityController<at_profile_selection> controller = Robolectric.buildActivity(at_profile_selection.class, intent).setup();
        // The dialog and any tasks started by create and resume are finished before the caller
        // inspects them.
        awaitTasks();
        return controller;
    }

    @Test
    public void appliesTheProfileChosenThenOneByIdFromTheShortcut() throws Exception {
        // Battery also lowers the thermal levels of the stand-in's thermal-engine.conf, as a profile keeps them
        CpuState batteryState = state(1500000, 600000);
        // The asserts below expect this string to become thresholds 62 72 82, clr 57 67 77 and
        // action_info 1400000 1100000 800000, all on cluster0.
        batteryState.thermals = "0-62-57-1400000-0+1-72-67-1100000-0+2-82-77-800000-0";
        long battery = save("Battery", 0, batteryState, new CpuState((String) null));
        CpuState perCpu = new CpuState((String) null);
        // Only per-CPU arrays are set here, with no single limit, so each core's own value is
        // expected in the files.
        perCpu.cpu_max_frequencies = new Integer[]{1200000, 1200000, 1200000, 1200000, 1900000, 1900000, 1900000, 1900000};
        perCpu.cpu_min_frequencies = new Integer[]{400000, 400000, 400000, 400000, 500000, 500000, 500000, 500000};
        long perf = save("Performance", 0, perCpu, new CpuState((String) null));

        // the chooser lists both profiles; the user picks "Battery"
        ActivityController<at_profile_selection> chooser = open(new Intent(app(), at_profile_selection.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Battery", dialog.getListView().getAdapter().getItem(0));
        assertEquals("Performance", dialog.getListView().getAdapter().getItem(1));
        // Choosing an entry finishes the chooser and starts exactly one profile service.
        shadowOf(dialog).clickOnItem(0);
        assertTrue(chooser.get().isFinishing());
        assertEquals(1, runProfileServices());
        assertArrayEquals(same(1500000), readAll("scaling_max_freq"));
        assertArrayEquals(same(600000), readAll("scaling_min_freq"));
        // they replace the first section's; every other line stays
        String config = new String(Files.readAllBytes(Paths.get(THERMAL)), StandardCharsets.UTF_8);
        String original = new String(thermal, StandardCharsets.UTF_8);
        // The pattern requires a new first line beginning "# Modified by ". The original text
        // before the first "thresholds" must be unchanged, then the four rewritten lines and a
        // blank line, then the original text from "[CPU-BIG]" on, unchanged.
        assertTrue(config.matches("# Modified by .*\n" + Pattern.quote(original.substring(0, original.indexOf("thresholds")))
                + "thresholds +62 +72 +82\nthresholds_clr +57 +67 +77\nactions +cluster0 +cluster0 +cluster0\naction_info +1400000 +1100000 +800000\n\n"
                + Pattern.quote(original.substring(original.indexOf("[CPU-BIG]")))));
        // the file's backup, taken first, is the file as it was
        assertEquals(original, new String(Files.readAllBytes(Paths.get(THERMAL + ".original")), StandardCharsets.UTF_8));

        // the shortcut's intent gives the other one's id (as a string): applied at once, no chooser
        ShadowAlertDialog.reset();
        Intent shortcut = new Intent("ccc71.at.profile.shortcut").setClass(app(), at_profile_selection.class)
                .putExtra("ccc71.at.profile.id", String.valueOf(perf));
        assertTrue(open(shortcut).get().isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, runProfileServices());
        assertArrayEquals(new int[]{1200000, 1200000, 1200000, 1200000, 1900000, 1900000, 1900000, 1900000}, readAll("scaling_max_freq"));
        assertArrayEquals(new int[]{400000, 400000, 400000, 400000, 500000, 500000, 500000, 500000}, readAll("scaling_min_freq"));
        // made the active profile (CpuTask kind 1) in place of the one chosen before
        SettingsStore store = new SettingsStore(app(), 0);
        // The store's entry records the applied profile's id as its lastRun.
        assertEquals(perf, store.getEntry().lastRun);
        store.close();

        // the chooser now marks the profile in force
        open(new Intent(app(), at_profile_selection.class));
        // The second item gets the suffix " (active)", while its name stays as saved.
        assertEquals("Performance (active)", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(1));

        // an id with no profile changes nothing
        long unknown = Math.max(battery, perf) + 100;
        assertTrue(open(new Intent(shortcut).putExtra("ccc71.at.profile.id", unknown)).get().isFinishing());
        // One profile service still starts, yet the limits read back are still the ones
        // Performance set.
        assertEquals(1, runProfileServices());
        assertArrayEquals(new int[]{1200000, 1200000, 1200000, 1200000, 1900000, 1900000, 1900000, 1900000}, readAll("scaling_max_freq"));
    }
}
