/*
 * Drives the governors tab of cpu_tabs as a user would, then checks both the kernel file and the
 * settings the app keeps. setUp copies every file in cpu0's interactive folder before opening the
 * tab, and tearDown writes them all back, so each test starts from hispeed_freq 1200000 whatever
 * it wrote. Both tests read fragment.settings, a list of String[] rows of name and value, through
 * indexOf. They wait for background work with TabTestSupport.waitFor or drain before reading any
 * file.
 */
package lib3c.app.cpu_manager.activities;

import static lib3c.app.cpu_manager.activities.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.core.AppUtils;
import app.core.CpuGovernorsFragment;
import app.core.Preferences;
import app.core.StorageMounts;
import app.core.SysFs;

import ccc71.st.cpu.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import lib3c.ui.widgets.lib3c_drop_down;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The Governors tab on the phone stand-in (stubs/device/run): the cores run interactive, with
 * hispeed_freq 1200000 on cpu0; cpu0 also has schedutil's tunables. The main screen is opened on
 * its "govs" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GovernorsTabTest {
    private static final String HISPEED = "/sys/devices/system/cpu/cpu0/cpufreq/interactive/hispeed_freq";

    // the tunables of cpu0's interactive, which the tests' loads write again
    private final HashMap<File, byte[]> saved = new HashMap<>();
    private cpu_tabs activity;
    private CpuGovernorsFragment fragment;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Copies every tunable in the folder, not only hispeed_freq, because reset and load
        // rewrite the whole set. listFiles gives null when the folder is missing, and the loop
        // would then throw.
        for (File tunable : new File(HISPEED).getParentFile().listFiles())
            saved.put(tunable, Files.readAllBytes(tunable.toPath()));
        // the app's data (interactive.original among it) on this test's own external storage: the
        // app keeps the storage root that it found first, an earlier test's
        StorageMounts.externalRoot = null;
        activity = TabTestSupport.open("govs").get();
        fragment = TabTestSupport.shown(activity, CpuGovernorsFragment.class);
        list = fragment.rootView.findViewById(R.id.governor_settings);
        // valueShown calls list.getAdapter() without a null check, so the adapter must be set
        // before any test uses it.
        waitFor(() -> list.getAdapter() != null);
    }

    @After
    public void tearDown() throws Exception {
        // Each file gets back its own bytes, so the HashMap's order of iteration does not matter.
        for (File tunable : saved.keySet())
            Files.write(tunable.toPath(), saved.get(tunable));
    }

    @Test
    public void writesAnEditedTunableRestoresTheOriginalAndShowsAnotherGovernor() {
        lib3c_drop_down governors = fragment.rootView.findViewById(R.id.cpu_governor);
        assertEquals("interactive", governors.getSelectedEntry());
        // The row index in fragment.settings is also used as the list position in valueShown, so
        // rows and list items must line up one to one.
        int hispeed = indexOf(fragment.settings, "hispeed_freq");
        assertEquals("1200000", valueShown(hispeed).getText().toString());

        // the user types a new value and presses done
        EditText value = valueShown(hispeed);
        value.setText("1600000");
        // The edit is committed through the editor action, as the keyboard's done key would do it.
        // The wait below polls slot [1] of the row until it holds the new text.
        value.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "1600000".equals(((String[]) fragment.settings.get(hispeed))[1]));
        // the settings are stored just after, on the same thread
        TabTestSupport.drain();
        // One check for each end: the kernel file, and the app's stored copy as read back by
        // stored().
        assertEquals("1600000", SysFs.readString(HISPEED));
        assertEquals("1600000", stored("hispeed_freq"));

        // the settings found before the first write, kept as interactive.original, are loaded back
        shadowOf(activity).clickMenuItem(R.id.menu_reset);
        // The reset runs in the background, so the file is polled and not read once. 1200000 is
        // the value found before the first write.
        waitFor(() -> "1200000".equals(SysFs.readString(HISPEED)));
        waitFor(() -> fragment.getString(R.string.text_governor_loaded).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1200000", stored("hispeed_freq"));

        // another governor picked in the drop-down: its tunables are shown
        governors.performClick();
        // The drop-down shows its entries as a PopupMenu whose item positions follow
        // governors.entries, so the index of schedutil in entries picks its menu item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        int schedutil = Arrays.asList(governors.entries).indexOf("schedutil");
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(schedutil));
        // up_rate_limit_us is one of schedutil's tunables, so finding it shows the rows were
        // rebuilt for the new governor.
        waitFor(() -> list.getAdapter() != null && indexOf(fragment.settings, "up_rate_limit_us") >= 0);
        assertEquals("schedutil", governors.getSelectedEntry());
    }

    @Test
    public void savesTheSettingsUnderANameAndLoadsThemBack() throws Exception {
        TabTestSupport.saveAs(activity, "my tuning");
        // The name "my tuning" becomes interactive.my_tuning: the governor's name comes first, and
        // the space is an underscore.
        String file = Preferences.getDataPath(activity) + "/governors/interactive.my_tuning";
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fragment.getString(R.string.text_governor_saved) + " " + file, shadowOf(share).getMessage().toString());
        assertTrue(new String(Files.readAllBytes(new File(file).toPath())).contains("hispeed_freq=1200000\n"));
        // The positive button of the message dialog shares the file. The idle lets the queued
        // click run before the started activity is checked.
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity carries the ACTION_SEND intent as its EXTRA_INTENT, as a chooser
        // intent does.
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        // changed behind the tab, then the saved file is picked in the menu's file chooser
        Files.write(new File(HISPEED).toPath(), "1500000\n".getBytes());
        // The 1500000 written just before gives the load something to undo. The wait below holds
        // only once the saved 1200000 is back.
        shadowOf(activity).clickMenuItem(R.id.menu_load);
        TabTestSupport.chooseFile("interactive.my_tuning");
        waitFor(() -> "1200000".equals(SysFs.readString(HISPEED)));
        waitFor(() -> fragment.getString(R.string.text_governor_loaded).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Linear search on column 0 of each String[] row, returning -1 when the name is absent.
     * stored() passes that result straight to get, which then throws.
     */
    private static int indexOf(ArrayList rows, String name) {
        for (int i = 0; i < rows.size(); i++) {
            if (((String[]) rows.get(i))[0].equals(name))
                return i;
        }
        return -1;
    }

    private static String stored(String name) {
        // Reads the interactive settings the app keeps, not the kernel file, so the tests can tell
        // storing apart from writing.
        ArrayList rows = AppUtils.getGovernorSettings("interactive");
        return ((String[]) rows.get(indexOf(rows, name)))[1];
    }

    private EditText valueShown(int position) {
        // Asks the adapter for a new row view with nothing to recycle, so the view reflects the
        // adapter's data at call time and not what the ListView has laid out.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.governor_value);
    }
}
