package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs on the phone stand-in (stubs/device/run): its mpdecision and mpd.conf stand at the real paths.
 * The config's read, edit and write through the screen: MpdTabTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiCoreConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savesTheConfigToAFile() {
        String file = new File(tmp.getRoot(), "mpds/saved").getPath();

        assertTrue(MultiCoreConfig.applyFile(file, true));

        assertEquals("1 12 140 0 0 20 140 7 190 25 140 10 190 30 140 14 190 34 140 17 190 38 140 20 190 42 140 24 190 0 0 28 190",
                SysFs.readString(file));
        assertFalse(MultiCoreConfig.applyFile(file, false));
    }
}
