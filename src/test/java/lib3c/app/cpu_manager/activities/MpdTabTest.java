package lib3c.app.cpu_manager.activities;

import static lib3c.app.cpu_manager.activities.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import app.core.MultiCoreConfig;
import app.core.MultiCoreFragment;
import app.core.SysFs;

import ccc71.st.cpu.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The MP-decision tab on the phone stand-in (stubs/device/run): its mpdecision daemon and
 * /system/etc/mpd.conf stand at the real paths. The main screen is opened on its "mpd" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MpdTabTest {
    private static final String STAND_IN_CONFIG = "1 12 140 0 0 20 140 7 190 25 140 10 190 30 140 14 190 34 140 17 190 38 140 20 190 42 140 24 190 0 0 28 190";

    @After
    public void tearDown() throws Exception {
        Files.write(new File(MultiCoreConfig.CONFIG_PATH).toPath(), (STAND_IN_CONFIG + "\n").getBytes());
        new File(MultiCoreConfig.ORIGINAL_PATH).delete();
    }

    @Test
    public void showsTheConfigAndAppliesAnEditedRow() {
        MultiCoreFragment tab = TabTestSupport.shown(TabTestSupport.open("mpd").get(), MultiCoreFragment.class);
        TableLayout table = tab.getView().findViewById(R.id.mp_table);
        waitFor(() -> table.getChildCount() > 0);

        // a header, then one row per count of online cores: up at, after, down at, after
        assertEquals(tab.getString(R.string.text_mp_version, 1), ((TextView) tab.getView().findViewById(R.id.mp_message)).getText().toString());
        assertEquals(9, table.getChildCount());
        assertEquals("1 | 12 | 140 | 0 | 0", row(table, 1));
        assertEquals("2 | 20 | 140 | 7 | 190", row(table, 2));
        assertEquals("8 | 0 | 0 | 28 | 190", row(table, 8));

        // two cores online: the user brings the third one online earlier and takes one offline later
        field(table, 2, 1).setText("18");
        field(table, 2, 4).setText("250");
        tab.getView().findViewById(R.id.button_apply).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(tab.getString(R.string.text_mp_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("1 12 140 0 0 18 140 7 250 25 140 10 190 30 140 14 190 34 140 17 190 38 140 20 190 42 140 24 190 0 0 28 190",
                SysFs.readString(MultiCoreConfig.CONFIG_PATH));
        assertEquals(STAND_IN_CONFIG, SysFs.readString(MultiCoreConfig.ORIGINAL_PATH));
        assertEquals("2 | 18 | 140 | 7 | 250", row(table, 2));
    }

    private static EditText field(TableLayout table, int row, int column) {
        return (EditText) ((ViewGroup) table.getChildAt(row)).getChildAt(column);
    }

    private static String row(TableLayout table, int row) {
        ViewGroup cells = (ViewGroup) table.getChildAt(row);
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < cells.getChildCount(); c++)
            text.append(c == 0 ? "" : " | ").append(((TextView) cells.getChildAt(c)).getText());
        return text.toString();
    }
}
