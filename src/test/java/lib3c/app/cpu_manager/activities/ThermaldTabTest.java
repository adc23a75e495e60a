/*
 * Checks the thermald tab against /system/etc/thermal-engine.conf. It covers what the tab shows
 * for each section, a trigger changed through its popup and written when the user leaves the tab,
 * a saved file loaded through the file browser, and the browser's favourites. setUp copies the
 * config bytes, and tearDown writes them back and deletes the .original copy made at the first
 * write, so each test starts from the same file. read turns an unreadable file into an empty
 * string, so the waits keep polling instead of throwing.
 */
package lib3c.app.cpu_manager.activities;

import static lib3c.app.cpu_manager.activities.TabTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.BaseFileNode;
import app.core.Preferences;
import app.core.ThermalFragment;

import ccc71.st.cpu.R;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

import lib3c.app.cpu_manager.widgets.cpu_thermal_threshold;
import lib3c.ui.widgets.lib3c_drop_down;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The Thermald tab on the phone stand-in (stubs/device/run), whose /system/etc/thermal-engine.conf
 * has the sections CPU-LITTLE (thresholds 60 70 80), CPU-BIG and GPU. The main screen is opened on
 * its "thermald" tab; the tab writes its levels when the user leaves it, and loads a saved
 * configuration picked in the file browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermaldTabTest {
    private static final String CONFIG = "/system/etc/thermal-engine.conf";

    private byte[] saved;

    @Before
    public void setUp() throws Exception {
        saved = Files.readAllBytes(new File(CONFIG).toPath());
    }

    @After
    public void tearDown() throws Exception {
        Files.write(new File(CONFIG).toPath(), saved);
        // Removing the .original copy lets the next test's first write keep the file it finds.
        new File(CONFIG + ".original").delete();
    }

    @Test
    public void showsTheLevelsOfEachSectionAndSavesAChangedThreshold() throws Exception {
        cpu_tabs activity = TabTestSupport.open("thermald").get();
        ThermalFragment fragment = TabTestSupport.shown(activity, ThermalFragment.class);
        ListView table = fragment.rootView.findViewById(R.id.thermal_table);
        waitFor(() -> table.getAdapter() != null);

        lib3c_drop_down sensors = fragment.rootView.findViewById(R.id.dd_sensor);
        // The drop-down lists the sections in the order the file gives them.
        assertArrayEquals(new String[]{"CPU-LITTLE", "CPU-BIG", "GPU"}, sensors.entries);
        // Three rows, one for each threshold of the shown section: CPU-LITTLE's 60, 70 and 80.
        assertEquals(3, table.getAdapter().getCount());
        cpu_thermal_threshold first = (cpu_thermal_threshold) table.getAdapter().getView(0, null, table);
        assertEquals(60f, first.triggerTemp.getTemperature(), 0f);
        // Each level has its own reset temperature; the first level resets at 55, five below its
        // trigger of 60.
        assertEquals(55f, first.resetTemp.getTemperature(), 0f);
        assertEquals(1500000, first.frequencyView.getFrequency());
        cpu_thermal_threshold third = (cpu_thermal_threshold) table.getAdapter().getView(2, null, table);
        assertEquals(80f, third.triggerTemp.getTemperature(), 0f);

        // the user picks 62 degrees as the first level's trigger, then leaves the tab
        first.triggerTemp.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's items use the temperature as their id, so findItem(62) picks 62 degrees.
        MenuItem item = popup.getMenu().findItem(62);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        assertEquals(62f, first.triggerTemp.getTemperature(), 0f);
        // Leaving the tab, here by selecting mpd, is what makes the tab write its levels.
        activity.selectTab("mpd");

        // The (?s) flag lets .* cross lines. The pattern needs CPU-LITTLE's thresholds to read 62
        // 70 80 and CPU-BIG's, after it, to still read 65 75 85, so only the changed level moved.
        Pattern changed = Pattern.compile("(?s).*\\[CPU-LITTLE\\].*thresholds\\s+62\\s+70\\s+80\\s.*\\[CPU-BIG\\].*thresholds\\s+65\\s+75\\s+85\\s.*");
        waitFor(() -> changed.matcher(read(CONFIG)).matches());
        // The reset values stay at 55 65 75 when a trigger changes, and the spacing of the written
        // line is part of the check.
        assertTrue(read(CONFIG).contains("thresholds_clr     55     65     75"));
        // The file found before the first write is kept byte for byte as .original.
        assertEquals(new String(saved), read(CONFIG + ".original"));
    }

    @Test
    public void aSavedConfigurationPickedInTheBrowserIsLoaded() throws Exception {
        cpu_tabs activity = TabTestSupport.open("thermald").get();
        ThermalFragment fragment = TabTestSupport.shown(activity, ThermalFragment.class);
        ListView table = fragment.rootView.findViewById(R.id.thermal_table);
        waitFor(() -> table.getAdapter() != null);
        // a configuration saved before, with 62 degrees as CPU-LITTLE's first threshold
        File file = new File(Preferences.getDataPath(activity) + "/thermals/warmer");
        file.getParentFile().mkdirs();
        // replaceFirst matches only the single-spaced text, so only the first such line,
        // CPU-LITTLE's, changes to 62.
        String warmer = new String(saved).replaceFirst("thresholds 60 70 80", "thresholds 62 70 80");
        Files.write(file.toPath(), warmer.getBytes());

        // Load: the browser opens on the thermals folder, its parent listed first, then the file
        shadowOf(activity).clickMenuItem(R.id.menu_load);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.file_grid);
        waitFor(() -> grid.getAdapter() != null);
        // Two entries: "../" for the parent folder, then warmer.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("../", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
        assertEquals("warmer", ((BaseFileNode) grid.getAdapter().getItem(1)).getName());
        // Position 1 is warmer, and the position is also passed as the id.
        grid.performItemClick(null, 1, 1);

        // The load writes the picked file as the config, so the whole file must equal warmer.
        waitFor(() -> read(CONFIG).equals(warmer));
        // A new row view is built on each poll, so the check sees the reloaded levels.
        waitFor(() -> ((cpu_thermal_threshold) table.getAdapter().getView(0, null, table)).triggerTemp.getTemperature() == 62f);
    }

    @Test
    public void aFavouriteOpensItsFolderInTheBrowser() throws Exception {
        cpu_tabs activity = TabTestSupport.open("thermald").get();
        TabTestSupport.shown(activity, ThermalFragment.class);
        shadowOf(activity).clickMenuItem(R.id.menu_load);
        AlertDialog browser = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = browser.findViewById(R.id.file_grid);
        waitFor(() -> grid.getAdapter() != null);

        // with root, the favourites hold the whole phone (/)
        browser.findViewById(R.id.button_favs).performClick();
        // The favourites open as a new dialog, told apart from the browser by a different latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != browser);
        ListView favourites = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The search for "/" starts at position 1, so the first favourite is never taken as the
        // match.
        int root = 1;
        while (!"/".equals(favourites.getAdapter().getItem(root)))
            root++;
        favourites.performItemClick(null, root, root);

        TextView path = browser.findViewById(R.id.file_path);
        // The path label and a non-empty grid together show that the browser has moved to / and
        // listed it.
        waitFor(() -> path.getText().toString().equals("/") && grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        boolean system = false;
        // Folders are shown with a trailing slash, as "../" is, so "system/" is the /system
        // folder.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            system |= ((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString().equals("system/");
        assertTrue(system);
    }

    /**
     * Gives an empty string on any read failure, so waits on the file keep polling.
     */
    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()));
        } catch (Exception e) {
            return "";
        }
    }
}
