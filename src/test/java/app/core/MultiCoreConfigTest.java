package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs on the phone stand-in (stubs/device/run): its mpdecision and mpd.conf stand at the real paths. */
@RunWith(RobolectricTestRunner.class)
public class MultiCoreConfigTest {
    private static final String STAND_IN_CONFIG = "1 12 140 0 0 20 140 7 190 25 140 10 190 30 140 14 190 34 140 17 190 38 140 20 190 42 140 24 190 0 0 28 190";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTheConfigAndWritesAChangeToIt() {
        assertTrue(MultiCoreConfig.isSupported());
        int[] values = MultiCoreConfig.readConfig();
        assertArrayEquals(MpdFreqController.readInts(STAND_IN_CONFIG), values);
        assertEquals(33, values.length);
        assertEquals(1, MultiCoreConfig.version);

        // two cores online: bring the third one online earlier, take one offline later
        values[5] = 18;
        values[8] = 250;
        new MpConfigurator(MultiCoreConfig.buildConfig(values), true).run();

        assertEquals("1 12 140 0 0 18 140 7 250 25 140 10 190 30 140 14 190 34 140 17 190 38 140 20 190 42 140 24 190 0 0 28 190",
                SysFs.readString(MultiCoreConfig.CONFIG_PATH));
        assertArrayEquals(values, MultiCoreConfig.readConfig());
        assertEquals(STAND_IN_CONFIG, SysFs.readString(MultiCoreConfig.ORIGINAL_PATH));
    }

    @Test
    public void savesTheConfigToAFile() {
        String file = new File(tmp.getRoot(), "mpds/saved").getPath();

        assertTrue(MultiCoreConfig.applyFile(file, true));

        assertArrayEquals(MultiCoreConfig.readConfig(), SysFs.readIntArray(file, ' '));
        assertFalse(MultiCoreConfig.applyFile(file, false));
    }
}
