/*
 * Runs the boot flow from saving to applying. The first test turns on apply-at-boot in the CPU,
 * Voltage and MP-decision tabs of cpu_tabs, puts the device files back, then sends BOOT_COMPLETED
 * and checks that the saved values are written again. The second saves a boot profile directly and
 * leaves the protection marker in place, then checks that the boot changes nothing and shows the
 * failure toast, and that ACTION_SHUTDOWN removes the marker. setUp snapshots the files a boot may
 * touch, tearDown writes them back, and boot() builds each started service itself.
 */
package lib3c.service.boot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;

import app.core.BootToggleFragment;
import app.core.CpuFragment;
import app.core.MultiCoreConfig;
import app.core.MultiCoreFragment;
import app.core.Preferences;
import app.core.SettingsStore;
import app.core.VoltageFragment;
import app.core.VoltageProfile;
import app.core.VoltageStore;

import ccc71.st.cpu.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib3c.app.cpu_manager.activities.TabTestSupport;
import lib3c.app.cpu_manager.activities.cpu_tabs;
import lib3c.lib3c_root;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Boot apply on the phone stand-in (stubs/device/run): settings saved for boot reach the device's
 * files when BOOT_COMPLETED arrives, unless the protection marker of a boot that did not finish
 * is there. Started services are run as the system would run them.
 */
@RunWith(RobolectricTestRunner.class)
// the tabs' test first: its work is the first of a fresh start (a JVM per test class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BootApplyTest {
    private static final String CPU = "/sys/devices/system/cpu/";
    private static final String UV_TABLE = CPU + "cpu0/cpufreq/UV_mV_table";
    private static final String PROTECTION = "/data/local/cpu_protection";
    // the stand-in's voltage table (UV_mV_table), 25 mV lower on every step
    private static final int[][] VOLTAGES = {{1800, 1075}, {1500, 1000}, {1200, 925}, {900, 850}, {600, 775}, {300, 725}};

    private Application app;
    /**
     * Maps each path to its content as read in setUp. tearDown writes these back, and the first
     * test also uses them to restore the voltage and MP files before booting.
     */
    private final Map<String, byte[]> saved = new LinkedHashMap<>();
    /**
     * Every service boot() built, in start order. bootServiceStopped scans this list, and its size
     * gives the next start id.
     */
    private final List<Service> services = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // the files a boot may change, put back afterwards (the stand-in lives for the whole run)
        List<String> paths = new ArrayList<>(Arrays.asList(UV_TABLE, MultiCoreConfig.CONFIG_PATH));
        // scaling_max_freq of cpu0 to cpu7 is saved, since a boot may change the limits on all
        // eight cores.
        for (int cpu = 0; cpu < 8; cpu++) {
            paths.add(CPU + "cpu" + cpu + "/cpufreq/scaling_max_freq");
        }
        for (String path : paths) {
            saved.put(path, Files.readAllBytes(new File(path).toPath()));
        }
        // The markers are deleted before each test so that a marker left over from earlier cannot
        // block or skew the boot.
        for (String marker : new String[]{PROTECTION, "/data/local/cpu_extra_protection", "/data/local/cpu_failed"}) {
            new File(marker).delete();
        }
    }

    @After
    public void tearDown() throws Exception {
        // mp-decision is stopped before the snapshots are written back. The protection marker and
        // MultiCoreConfig.ORIGINAL_PATH are then deleted so the next test starts without them.
        TabTestSupport.stopMpDecision();
        for (Map.Entry<String, byte[]> file : saved.entrySet()) {
            Files.write(new File(file.getKey()).toPath(), file.getValue());
        }
        new File(PROTECTION).delete();
        new File(MultiCoreConfig.ORIGINAL_PATH).delete();
    }

    @Test
    public void bootAppliesWhatTheTabsSavedForBoot() throws Exception {
        // a fresh start: the CPU tab's "apply at boot" is the first background work, and saves the tab's values
        ActivityController<cpu_tabs> controller = TabTestSupport.open("cpu");
        cpu_tabs activity = controller.get();
        CpuFragment cpu = TabTestSupport.shown(activity, CpuFragment.class);
        // The CPU list adapter being set shows the tab has loaded the values that its boot toggle
        // then saves.
        TabTestSupport.waitFor(() -> ((ListView) cpu.rootView.findViewById(R.id.lv_cpus)).getAdapter() != null);
        bootToggleOn(activity, cpu);
        // The saved entry's screen-on maximum frequency must be 1800000, the value the tab held,
        // and the store is closed once read.
        SettingsStore store = new SettingsStore(app, 7);
        assertEquals(Integer.valueOf(1800000), store.getEntry().screenOnSettings.cpu_max_frequency);
        store.close();
        // the Voltage tab's, after its top voltage was lowered by a step
        activity.selectTab("volt");
        VoltageFragment volt = TabTestSupport.shown(activity, VoltageFragment.class);
        TabTestSupport.waitFor(() -> volt.voltageBars != null);
        // Bar 5 holds the 1800 MHz step. One minus click takes it from the file's 1100 mV to 1075
        // mV, which is the only change the boot result later shows; the other steps keep their
        // file values.
        volt.voltageBars[5].onClick(volt.voltageBars[5].minusButton);
        TabTestSupport.waitFor(() -> volt.currentVoltages[5][1] == 1075);
        bootToggleOn(activity, volt);
        // the MP-decision tab's, after two cores' "up at" was edited and applied
        activity.selectTab("mpd");
        MultiCoreFragment mp = TabTestSupport.shown(activity, MultiCoreFragment.class);
        TableLayout table = mp.getView().findViewById(R.id.mp_table);
        TabTestSupport.waitFor(() -> table.getChildCount() > 0);
        int[] mpd = MultiCoreConfig.readConfig();
        // mpd is the config expected after apply: index 5 gets the 18 typed into row 2's field,
        // and the wait compares the whole array against the file.
        mpd[5] = 18;
        ((EditText) ((ViewGroup) table.getChildAt(2)).getChildAt(1)).setText("18");
        mp.getView().findViewById(R.id.button_apply).performClick();
        TabTestSupport.waitFor(() -> Arrays.equals(mpd, MultiCoreConfig.readConfig()));
        bootToggleOn(activity, mp);
        // The activity is torn down and background work drained before the files are reset, so no
        // late tab write follows the restart below.
        controller.pause().stop().destroy();
        TabTestSupport.drain();
        // the phone restarts with its own voltages, mp-decision config and other limits
        Files.write(new File(UV_TABLE).toPath(), saved.get(UV_TABLE));
        Files.write(new File(MultiCoreConfig.CONFIG_PATH).toPath(), saved.get(MultiCoreConfig.CONFIG_PATH));
        // cpu0's limit is set to 1200000 so that the boot's write of 1800000 can be seen.
        Files.write(new File(CPU + "cpu0/cpufreq/scaling_max_freq").toPath(), "1200000\n".getBytes(StandardCharsets.UTF_8));

        boot();

        assertEquals("1800000", read(CPU + "cpu0/cpufreq/scaling_max_freq"));
        assertEquals("1800mhz: 1075 mV\n1500mhz: 1025 mV\n1200mhz: 950 mV\n900mhz: 875 mV\n600mhz: 800 mV\n300mhz: 750 mV", read(UV_TABLE));
        assertArrayEquals(mpd, MultiCoreConfig.readConfig());
        // the boot got through the 10 s window: its marker is removed and nothing is reported
        assertFalse(new File(PROTECTION).exists());
        // No toast means the boot reported no failure.
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Waits until the tab reports bootState 0, clicks menu_on_boot, then waits for 1. Starting
     * from 0 ensures the click turns the setting on rather than off.
     */
    private static void bootToggleOn(cpu_tabs activity, BootToggleFragment tab) {
        TabTestSupport.waitFor(() -> tab.bootState == 0);
        shadowOf(activity).clickMenuItem(R.id.menu_on_boot);
        TabTestSupport.waitFor(() -> tab.bootState == 1);
    }

    @Test
    public void protectionMarkerStopsASecondApply() throws Exception {
        int[] mpd = MultiCoreConfig.readConfig();
        mpd[5] = 18;
        // The profile and boot preferences are saved without the tabs, so this test does not
        // depend on the first one.
        saveBootProfile(mpd);
        String uvBefore = read(UV_TABLE);
        String mpdBefore = read(MultiCoreConfig.CONFIG_PATH);
        // the previous boot applied the settings and the phone went down before the marker was removed
        assertTrue(lib3c_root.writeFile("applied", PROTECTION, true));

        boot();

        assertEquals(uvBefore, read(UV_TABLE));
        assertEquals(mpdBefore, read(MultiCoreConfig.CONFIG_PATH));
        assertEquals(app.getString(R.string.text_failed_cpu), ShadowToast.getTextOfLatestToast());

        // a clean shutdown removes a marker left behind, so the next boot applies again
        assertTrue(lib3c_root.writeFile("applied", PROTECTION, true));
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN).setClass(app, lib3c_boot_receiver.class));
        // Idling delivers the shutdown broadcast before the marker is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(PROTECTION).exists());
    }

    /**
     * Loads the stored profile, replaces its voltages with VOLTAGES and its multi-core config with
     * mpd, saves it, and sets the boot voltage and MP preferences to "1" so both are applied at
     * boot.
     */
    private void saveBootProfile(int[] mpd) {
        VoltageProfile profile = VoltageStore.loadProfile();
        profile.voltages = VOLTAGES;
        profile.multiCoreConfig = mpd;
        VoltageStore.saveProfile(profile);
        Preferences.putString(app.getString(R.string.PREFSKEY_CPU_BOOT_VOLTAGE), "1");
        Preferences.putString(app.getString(R.string.PREFSKEY_CPU_BOOT_MP), "1");
    }

    /**
     * Sends BOOT_COMPLETED and runs the main looper and every service started meanwhile until the
     * boot service stopped itself and nothing more was started for a second.
     */
    private void boot() throws Exception {
        // The broadcast names lib3c_boot_receiver, so it goes to that receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, lib3c_boot_receiver.class));
        long deadline = System.currentTimeMillis() + 60000;
        long quietSince = -1;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records services that are started. Each one is built, created and
            // given onStartCommand here with start id services.size()+1, so the ids run 1, 2, 3 in
            // start order.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                Service service = Robolectric.buildService(type, started).create().startCommand(0, services.size() + 1).get();
                services.add(service);
                // A new start resets the quiet timer, because that service may start others.
                quietSince = -1;
            } else if (bootServiceStopped()) {
                // Once the boot service has stopped itself, quietSince marks when the quiet began,
                // and the method returns after 1000 ms with no new start. For example, a stop at t
                // followed by a start at t+500 resets the timer, so the return comes at least 1 s
                // after the last start.
                if (quietSince < 0) quietSince = System.currentTimeMillis();
                if (System.currentTimeMillis() - quietSince > 1000) return;
            }
            // The 60000 ms deadline fails the test if the boot service never stops or starts keep
            // coming.
            if (System.currentTimeMillis() > deadline) fail("the boot did not finish");
            Thread.sleep(20);
        }
    }

    private boolean bootServiceStopped() {
        for (Service service : services) {
            // True if any boot service built by boot() has called stopSelf.
            if (service instanceof lib3c_boot_service && shadowOf(service).isStoppedBySelf()) return true;
        }
        return false;
    }

    private static String read(String path) throws IOException {
        // trim drops the trailing newline, so a limit file reads as "1800000".
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
    }
}
