/*
 * Checks GPU detection and control against the device's GPU files: the Exynos control is found and
 * reads clocks, governors, load and temperature, a max-clock change reaches the clock file, and
 * the Mali control, pointed at a temporary directory, builds a restore script and writes a
 * governor.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs on the phone stand-in (stubs/device/run): an Exynos GPU at /sys/kernel/gpu. */
@RunWith(RobolectricTestRunner.class)
public class ChartHelperTest {
    private static final String MAX_CLOCK = "/sys/kernel/gpu/gpu_max_clock";

    /** The one control ChartHelper found, as the callers make it. */
    private static GpuControl detectedControl() throws Exception {
        // Detection must report a GPU, and exactly one of them, before a control is made.
        assertTrue(ChartHelper.hasGpu());
        assertEquals(1, ChartHelper.gpuCount);
        for (int i = 0; i < ChartHelper.gpuClasses.length; i++) {
            if (ChartHelper.gpuSupported[i]) {
                // The first class whose supported flag is set is instantiated, the same way
                // callers build the control.
                return ChartHelper.gpuClasses[i].newInstance();
            }
        }
        throw new AssertionError("no GPU control found");
    }

    @Test
    public void detectsTheExynosGpuAndReadsItsClocks() throws Exception {
        GpuControl gpu = detectedControl();

        assertEquals(Exynos3dGpuControl.class, gpu.getClass());
        assertEquals("/sys/kernel/gpu/", gpu.getBasePath());
        // gpu_freq_table lists the highest first; the control keeps it lowest first
        assertArrayEquals(new int[]{260000, 338000, 419000, 546000, 600000, 650000}, gpu.getFrequencies());
        assertArrayEquals(new String[]{"performance", "powersave", "simple_ondemand", "userspace"}, gpu.getGovernors());
        assertEquals(260000, gpu.getMinFreq());
        assertEquals(338000, gpu.getCurrentFreq());
        assertEquals(35, gpu.getLoad());
        assertEquals(41, gpu.getTemperature());
        // The settings string is max+min+governor, with the governor's underscore written as #:
        // 650000, 260000 and simple_ondemand give 650000+260000+simple#ondemand.
        assertEquals("650000+260000+simple#ondemand", gpu.toSettingsString());
    }

    @Test
    public void maxFrequencyChangeReachesTheDevice() throws Exception {
        GpuControl gpu = detectedControl();
        int before = gpu.getMaxFreq();
        // The new value always differs from the current one, so the write is observable: 546000
        // becomes 419000, and anything else becomes 546000.
        int value = before == 546000 ? 419000 : 546000;

        // an empty governor field leaves the governor as it is
        gpu.applySettings(gpu.formatSettings(value, "", 260000));

        // Reading the file itself, not only getMaxFreq, shows that the value was written to the
        // device.
        assertEquals(String.valueOf(value), new String(Files.readAllBytes(Paths.get(MAX_CLOCK)), StandardCharsets.UTF_8).trim());
        assertEquals(value, gpu.getMaxFreq());
        assertEquals("simple_ondemand", new String(Files.readAllBytes(Paths.get("/sys/kernel/gpu/gpu_governor")), StandardCharsets.UTF_8).trim());

        // the stand-in's value back for the tests that follow
        gpu.applySettings(gpu.formatSettings(before, "", 260000));
    }

    @Test
    public void maliSettingsAndRestoreScriptReadTheGovernorsFirst() throws Exception {
        Path dir = Files.createTempDirectory("mali");
        // basePath is static and shared, so it is saved here and put back in the finally block.
        String before = MaliGpuControl.basePath;
        MaliGpuControl.basePath = dir + "/";
        try {
            Files.write(dir.resolve("dvfs_max_lock"), "533".getBytes(StandardCharsets.UTF_8));
            Files.write(dir.resolve("dvfs_min_lock"), "160".getBytes(StandardCharsets.UTF_8));
            // The governor file lists the choices, then the active one after a marker; the restore
            // script must pick Static from it.
            Files.write(dir.resolve("dvfs_governor"), "Normal\nStatic\nBooster\n[Current Governor] Static\n".getBytes(StandardCharsets.UTF_8));

            String base = MaliGpuControl.basePath;
            // Expected order: max lock, min lock, current governor, then 1 written to the governor
            // file.
            assertEquals("echo 533 > " + base + "dvfs_max_lock\necho 160 > " + base + "dvfs_min_lock\necho Static > " + base
                    + "dvfs_governor\necho 1 > " + base + "dvfs_governor\n", new MaliGpuControl().getRestoreScript());

            new MaliGpuControl().applySettings("533+160+Booster");
            assertEquals("Booster", new String(Files.readAllBytes(dir.resolve("dvfs_governor")), StandardCharsets.UTF_8).trim());
        } finally {
            MaliGpuControl.basePath = before;
        }
    }
}
