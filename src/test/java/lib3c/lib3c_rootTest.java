/*
 * Round-trips a root write: after checkRoot succeeds, cpu4's scaling_max_freq is read, a different
 * value is written, and the file is read back, all through su.
 */
package lib3c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs on the phone stand-in (stubs/device/run): its cpufreq files stand at the real paths. */
@RunWith(RobolectricTestRunner.class)
public class lib3c_rootTest {
    private static final String MAX_FREQ = "/sys/devices/system/cpu/cpu4/cpufreq/scaling_max_freq";

    @Test
    public void writesCpufreqFileThroughSu() {
        assertTrue(lib3c_root.checkRoot());
        String before = lib3c_root.readFile(MAX_FREQ, true);
        // Picks whichever of the two values differs from the current one, so the read-back proves
        // the write changed the file. For example, a file holding 1000000 gets 1200000.
        String value = "1000000".equals(before) ? "1200000" : "1000000";

        assertTrue(lib3c_root.writeFile(value, MAX_FREQ, true));

        assertEquals(value, lib3c_root.readFile(MAX_FREQ, true));
    }
}
