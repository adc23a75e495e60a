/*
 * Opens the CPU tab of the main screen and follows it from the cluster list, through the confirmed
 * switch to the per-core table, to a long click that changes one core's online file. The tab's
 * work finishes off the UI thread, so each step waits on a condition with waitFor before
 * asserting.
 */
package lib3c.app.cpu_manager.activities;

import static lib3c.app.cpu_manager.activities.TabTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.core.CpuFragment;
import app.core.CpuListAdapter;
import app.core.Preferences;

import ccc71.st.cpu.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The CPU tab of the main screen on the phone stand-in (stubs/device/run): 8 online cores in two
 * clusters, cpu0-3 limited to 1800000 kHz and cpu4-7 to 2400000 kHz, with root.
 */
@RunWith(RobolectricTestRunner.class)
public class CpuTabTest {

    @Test
    public void clustersThenConfirmedTableOfCoresWhoseButtonFreesACore() throws Exception {
        cpu_tabs activity = TabTestSupport.open("cpu").get();
        CpuFragment tab = TabTestSupport.shown(activity, CpuFragment.class);

        // one row per cluster, with its limits
        ListView list = tab.rootView.findViewById(R.id.lv_cpus);
        // The list gets its adapter only once the clusters are read; maxFreqs holds one limit per
        // cluster, in cluster order.
        waitFor(() -> list.getAdapter() != null);
        assertArrayEquals(new int[]{1800000, 2400000}, ((CpuListAdapter) list.getAdapter()).maxFreqs);

        // the per-core view is asked for first, and shown once confirmed
        shadowOf(activity).clickMenuItem(R.id.menu_cpu);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.yes_no_multi_core_cpu), shadowOf(dialog).getMessage().toString());
        // Confirming sets multiCore, saves it as multiCpu and hides the cluster list in favour of
        // the core table.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.multiCore);
        assertTrue(Preferences.getSharedPreferences().getBoolean("multiCpu", false));
        assertEquals(View.GONE, list.getVisibility());

        // each core's button shows its online state: as root, every online file is writable ("free")
        String free = activity.getString(R.string.text_free).toLowerCase(Locale.getDefault());
        // Waiting for the eighth button's label means the table is complete for every core.
        waitFor(() -> tab.onOffButtons.size() == 8 && free.contentEquals(tab.onOffButtons.get(7).getText()));

        // a long click frees cpu1: its online file becomes writable by all, and the table is shown anew
        Path online = Paths.get("/sys/devices/system/cpu/cpu1/online");
        Button button = tab.onOffButtons.get(1);
        try {
            button.performLongClick();
            // The table is rebuilt, so the button at index 1 becomes a new object; comparing it
            // with the old one shows the table was shown again.
            waitFor(() -> tab.onOffButtons.size() == 8 && tab.onOffButtons.get(1) != button && free.contentEquals(tab.onOffButtons.get(1).getText()));
            assertTrue(Files.getPosixFilePermissions(online).contains(PosixFilePermission.OTHERS_WRITE));
            assertTrue(tab.multiCore);
            assertEquals(View.GONE, list.getVisibility());
        } finally {
            // The online file's permissions are put back even if an assertion fails, so later
            // tests see it as before.
            Files.setPosixFilePermissions(online, PosixFilePermissions.fromString("rw-r--r--"));
        }
    }
}
