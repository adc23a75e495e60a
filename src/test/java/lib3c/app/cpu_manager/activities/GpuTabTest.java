package lib3c.app.cpu_manager.activities;

import static lib3c.app.cpu_manager.activities.TabTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.core.GpuBootFragment;
import app.core.GpuSettings;
import app.core.ModuleInit;
import app.core.ProfileEntry;
import app.core.SettingsStore;

import ccc71.st.cpu.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The GPU tab of the main screen on the phone stand-in (stubs/device/run), whose Exynos GPU
 * (/sys/kernel/gpu) runs from 260 to 650 MHz in six steps under the simple_ondemand governor.
 */
@RunWith(RobolectricTestRunner.class)
public class GpuTabTest {
    private static final String MAX_CLOCK = "/sys/kernel/gpu/gpu_max_clock";
    private static final File SCRIPT = new File(ModuleInit.SCRIPT_DIRECTORY + "99_at_gpu");

    private byte[] savedMax;

    @Before
    public void setUp() throws Exception {
        savedMax = Files.readAllBytes(new File(MAX_CLOCK).toPath());
        // the ROM runs boot scripts
        new File(ModuleInit.SCRIPT_DIRECTORY).mkdir();
    }

    @After
    public void tearDown() throws Exception {
        Files.write(new File(MAX_CLOCK).toPath(), savedMax);
        lib3c_root.setWritable(ModuleInit.SCRIPT_DIRECTORY, true);
        SCRIPT.delete();
    }

    @Test
    public void showsTheGpuAndItsBootToggle() throws Exception {
        cpu_tabs activity = TabTestSupport.open("gpu").get();
        GpuBootFragment tab = TabTestSupport.shown(activity, GpuBootFragment.class);

        // one page, for the Exynos interface, with the device's limits and governor
        waitFor(() -> tab.pages.size() == 1 && tab.pages.get(0).fragment != null && tab.pages.get(0).fragment.rootView != null);
        assertEquals("Exynos3D", tab.pages.get(0).title);
        GpuSettings page = (GpuSettings) tab.pages.get(0).fragment;
        lib3c_frequency max = page.rootView.findViewById(R.id.gpu_max_freq);
        lib3c_frequency min = page.rootView.findViewById(R.id.gpu_min_freq);
        lib3c_drop_down governor = page.rootView.findViewById(R.id.gpu_gov);
        waitFor(() -> max.getFrequency() != 0);
        assertEquals("650 MHz", max.getText().toString());
        assertEquals(260000, min.getFrequency());
        assertArrayEquals(new int[]{0, 260000, 338000, 419000, 546000, 600000, 650000}, max.getFrequencies());
        assertEquals("simple_ondemand", governor.getSelectedEntry());

        // the boot toggle: off, then on with the GPU's settings saved for boot
        waitFor(() -> tab.bootState == 0);
        assertEquals(activity.getString(R.string.ab_apply_boot), bootItem(activity).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.menu_on_boot);
        waitFor(() -> tab.bootState == 1);
        assertEquals(activity.getString(R.string.ab_apply_boot_on), bootItem(activity).getTitle().toString());
        SettingsStore store = new SettingsStore(activity, 0);
        ProfileEntry entry = store.getEntry();
        store.close();
        assertArrayEquals(new String[]{"650000+260000+simple#ondemand"}, entry.screenOnSettings.gpu_configs);

        // a new maximum reaches the device, and the toggle offers to save it
        pick(max, max.format(546000));
        waitFor(() -> tab.hasUpdate);
        assertEquals("546000", read(MAX_CLOCK).trim());
        assertEquals(546000, max.getFrequency());
        assertEquals(activity.getString(R.string.ab_apply_boot_update), bootItem(activity).getTitle().toString());

        // saved, then the boot script, run as root at boot, sets the GPU's values and only root may write it
        shadowOf(activity).clickMenuItem(R.id.menu_on_boot);
        waitFor(() -> !tab.hasUpdate && tab.bootState == 1);
        shadowOf(activity).clickMenuItem(R.id.menu_on_boot);
        waitFor(() -> tab.bootState == 2);
        assertTrue(read(SCRIPT.getPath()).startsWith("#!/system/bin/sh\necho 546000 > " + MAX_CLOCK + "\n"));
        assertFalse(Files.getPosixFilePermissions(SCRIPT.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }

    private static MenuItem bootItem(cpu_tabs activity) {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.menu_on_boot);
    }

    /** Opens the list of view and picks the entry titled title, as a user would. */
    private static void pick(View view, String title) {
        view.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()));
        } catch (Exception e) {
            return "";
        }
    }
}
