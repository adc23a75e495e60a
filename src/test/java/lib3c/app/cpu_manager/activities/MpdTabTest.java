/*
 * Checks the MP-decision tab. It shows mpd.conf as a table, writes edited rows back, keeps the
 * first config for reset, restarts the mpdecision daemon after a write, and saves and loads named
 * copies. STAND_IN_CONFIG is the file as found on the device, and EDITED_CONFIG is the same file
 * after the first test's two edits. tearDown rewrites the config, deletes the kept original and
 * stops the daemon, bringing offline cores back online, so the next test finds the device as
 * before.
 */
package lib3c.app.cpu_manager.activities;

import static lib3c.app.cpu_manager.activities.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import app.core.MultiCoreConfig;
import app.core.MultiCoreFragment;
import app.core.Preferences;
import app.core.SysFs;

import ccc71.st.cpu.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The MP-decision tab on the phone stand-in (stubs/device/run): its mpdecision daemon and
 * /system/etc/mpd.conf stand at the real paths. The main screen is opened on its "mpd" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MpdTabTest {
    /**
     * Thirty-three numbers: a leading 1, then one group of four for each count of online cores, 1
     * to 8. The second group, 20 140 7 190, is the table's row 2.
     */
    private static final String STAND_IN_CONFIG = "1 12 140 0 0 20 140 7 190 25 140 10 190 30 140 14 190 34 140 17 190 38 140 20 190 42 140 24 190 0 0 28 190";
    /**
     * Matches STAND_IN_CONFIG except for the second group, which reads 18 140 7 250: the values
     * typed into columns 1 and 4 of row 2.
     */
    private static final String EDITED_CONFIG = "1 12 140 0 0 18 140 7 250 25 140 10 190 30 140 14 190 34 140 17 190 38 140 20 190 42 140 24 190 0 0 28 190";

    private cpu_tabs activity;
    private MultiCoreFragment tab;
    private TableLayout table;

    @Before
    public void setUp() {
        activity = TabTestSupport.open("mpd").get();
        tab = TabTestSupport.shown(activity, MultiCoreFragment.class);
        table = tab.getView().findViewById(R.id.mp_table);
        // Waits for the first row before the tests count or read any cells.
        waitFor(() -> table.getChildCount() > 0);
    }

    @After
    public void tearDown() throws Exception {
        // Written with a trailing newline, while the tests compare SysFs.readString to the bare
        // string, so the reads come back without it.
        Files.write(new File(MultiCoreConfig.CONFIG_PATH).toPath(), (STAND_IN_CONFIG + "\n").getBytes());
        // Deleting mpd.conf.original lets the next apply keep the config it finds as the new
        // original.
        new File(MultiCoreConfig.ORIGINAL_PATH).delete();
        TabTestSupport.stopMpDecision();
    }

    @Test
    public void appliesAnEditedRowThenResetsToTheOriginal() {
        // a header, then one row per count of online cores: up at, after, down at, after
        assertEquals(tab.getString(R.string.text_mp_version, 1), ((TextView) tab.getView().findViewById(R.id.mp_message)).getText().toString());
        // Nine children: the header and eight rows, one for each count of online cores.
        assertEquals(9, table.getChildCount());
        // Column 0 is the core count, and the other four cells come from that count's group in the
        // file.
        assertEquals("1 | 12 | 140 | 0 | 0", row(table, 1));
        assertEquals("2 | 20 | 140 | 7 | 190", row(table, 2));
        assertEquals("8 | 0 | 0 | 28 | 190", row(table, 8));

        // two cores online: the user brings the third one online earlier and takes one offline later
        field(table, 2, 1).setText("18");
        // Column 1 is the group's first value and column 4 its last, so these edits turn 20 into
        // 18 and 190 into 250.
        field(table, 2, 4).setText("250");
        tab.getView().findViewById(R.id.button_apply).performClick();
        // The apply runs in the background, so the file is polled.
        waitFor(() -> EDITED_CONFIG.equals(SysFs.readString(MultiCoreConfig.CONFIG_PATH)));
        // The config found before the write is kept at ORIGINAL_PATH.
        assertEquals(STAND_IN_CONFIG, SysFs.readString(MultiCoreConfig.ORIGINAL_PATH));
        // the daemon, which reads its config when it starts, is started after the config was written
        waitFor(() -> TabTestSupport.mpDecision() != null);
        // Keeps the pid of the daemon that read the edited config, so the reset can be shown to
        // replace it with a different pid.
        String applied = TabTestSupport.mpDecision();

        // the menu's reset: the first config, kept as mpd.conf.original, is written back and shown
        shadowOf(activity).clickMenuItem(R.id.menu_reset);
        waitFor(() -> STAND_IN_CONFIG.equals(SysFs.readString(MultiCoreConfig.CONFIG_PATH)));
        waitFor(() -> "2 | 20 | 140 | 7 | 190".equals(row(table, 2)));
        // and restarted with it: the one that read the edited config is stopped, a new one runs
        waitFor(() -> TabTestSupport.mpDecision() != null && !applied.equals(TabTestSupport.mpDecision()));
        // running checks the old pid's /proc stat, so a zombie or a gone process both count as
        // stopped.
        assertFalse(TabTestSupport.running(applied));
    }

    @Test
    public void savesTheConfigUnderANameAndLoadsItBack() throws Exception {
        TabTestSupport.saveAs(activity, "mine");
        // The config is saved under the bare name, straight in the data folder.
        String file = Preferences.getDataPath(activity) + "/mine";
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(tab.getString(R.string.text_thermal_saved) + " " + file, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(STAND_IN_CONFIG, SysFs.readString(file));

        // changed behind the tab, then the saved file is picked in the menu's file chooser
        Files.write(new File(MultiCoreConfig.CONFIG_PATH).toPath(), (EDITED_CONFIG + "\n").getBytes());
        // The load must replace EDITED_CONFIG, written just before, with the saved STAND_IN_CONFIG
        // and refresh row 2 to match.
        shadowOf(activity).clickMenuItem(R.id.menu_load);
        TabTestSupport.chooseFile("mine");
        waitFor(() -> tab.getString(R.string.text_mp_loaded).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(STAND_IN_CONFIG, SysFs.readString(MultiCoreConfig.CONFIG_PATH));
        assertEquals("2 | 20 | 140 | 7 | 190", row(table, 2));
    }

    /**
     * Casts the cell straight to EditText, so it must only be used on editable cells.
     */
    private static EditText field(TableLayout table, int row, int column) {
        return (EditText) ((ViewGroup) table.getChildAt(row)).getChildAt(column);
    }

    /**
     * Joins the cell texts with " | ", so the cells 2, 20, 140, 7 and 190 give "2 | 20 | 140 | 7 |
     * 190".
     */
    private static String row(TableLayout table, int row) {
        ViewGroup cells = (ViewGroup) table.getChildAt(row);
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < cells.getChildCount(); c++)
            text.append(c == 0 ? "" : " | ").append(((TextView) cells.getChildAt(c)).getText());
        return text.toString();
    }
}
