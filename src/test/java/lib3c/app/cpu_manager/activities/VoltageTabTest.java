/*
 * Checks the voltage tab against the device's UV_mV_table. It covers listing the table, changing a
 * voltage through a bar's minus button, its entry dialog and its seek bar, saving and loading
 * named tables, and the apply-at-boot menu item that writes a boot script shared with the
 * MP-decision tab. setUp creates the init.d directory before the activity opens, then waits until
 * the fragment has built its bars, which happens off the UI thread. tearDown makes the script
 * directory writable again, writes the six-row table back and deletes every script and the
 * directory, so each test starts from the same table. waitFor polls a condition while queued work
 * runs.
 */
package lib3c.app.cpu_manager.activities;

import static lib3c.app.cpu_manager.activities.TabTestSupport.drain;
import static lib3c.app.cpu_manager.activities.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.core.BootToggleFragment;
import app.core.ModuleInit;
import app.core.MultiCoreConfig;
import app.core.MultiCoreFragment;
import app.core.Preferences;
import app.core.VoltageFragment;

import ccc71.st.cpu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_voltage_bar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The voltage tab on the phone stand-in (stubs/device/run): its UV_mV_table lists 300 to 1800 MHz,
 * and a write to it goes through the stand-in's su, which plays the kernel's part. The main screen
 * is opened on its "volt" tab. The ROM runs boot scripts (/system/etc/init.d).
 */
@RunWith(RobolectricTestRunner.class)
public class VoltageTabTest {
    private static final String TABLE = "/sys/devices/system/cpu/cpu0/cpufreq/UV_mV_table";
    /**
     * The directory path is joined directly to a script name below, so it has to end with a
     * separator.
     */
    private static final File INIT_D = new File(ModuleInit.SCRIPT_DIRECTORY);
    /**
     * The file lists the highest frequency first, while the tab's bars run upward, so bar 0 is 300
     * MHz and bar 5 is 1800 MHz.
     */
    private static final String STAND_IN_TABLE = "1800mhz: 1100 mV\n1500mhz: 1025 mV\n1200mhz: 950 mV\n900mhz: 875 mV\n600mhz: 800 mV\n300mhz: 750 mV\n";

    private ActivityController<cpu_tabs> controller;
    private VoltageFragment fragment;

    @Before
    public void setUp() {
        INIT_D.mkdir();
        controller = TabTestSupport.open("volt");
        fragment = TabTestSupport.shown(controller.get(), VoltageFragment.class);
        // voltageBars stays null until the table has been read and the bars built.
        waitFor(() -> fragment.voltageBars != null);
    }

    @After
    public void tearDown() throws IOException {
        controller.pause().stop().destroy();
        // a boot script's removal leaves its mount read-only
        lib3c_root.setWritable(ModuleInit.SCRIPT_DIRECTORY, true);
        // The whole table is rewritten, because tests change single rows through the tab.
        try (FileOutputStream out = new FileOutputStream(TABLE)) {
            out.write(STAND_IN_TABLE.getBytes(StandardCharsets.UTF_8));
        }
        // Every script goes first, so the directory is empty and the delete that follows can
        // remove it.
        for (File script : INIT_D.listFiles()) {
            script.delete();
        }
        INIT_D.delete();
    }

    private static String bar(lib3c_voltage_bar bar) {
        // Gives strings such as "300 MHz = 750 mV", the frequency title and the value button text.
        return bar.titleView.getText() + " = " + bar.valueButton.getText();
    }

    @Test
    public void listsTheStandInVoltageTable() {
        assertEquals(6, fragment.voltageBars.length);
        assertEquals("300 MHz = 750 mV", bar(fragment.voltageBars[0]));
        assertEquals("900 MHz = 875 mV", bar(fragment.voltageBars[2]));
        assertEquals("1800 MHz = 1100 mV", bar(fragment.voltageBars[5]));
        // One child view per table row, matching the six bars.
        assertEquals(6, ((ViewGroup) fragment.rootView.findViewById(R.id.voltage_table)).getChildCount());
    }

    @Test
    public void aVoltageChangeReachesTheStandInTheTabAndTheBootScriptWhichKeepsTheTabsInBootMode() throws IOException {
        lib3c_voltage_bar top = fragment.voltageBars[5];
        // One tap on minus takes 1100 down to 1075 mV here.
        top.onClick(top.minusButton);
        // Both the widget and the fragment's current-voltage array must show the new value; column
        // 1 holds the voltage.
        waitFor(() -> top.getVoltage() == 1075 && fragment.currentVoltages[5][1] == 1075);

        // Only the 1800 MHz row changes, and the file keeps its highest-first order.
        assertEquals("1800mhz: 1075 mV\n1500mhz: 1025 mV\n1200mhz: 950 mV\n900mhz: 875 mV\n600mhz: 800 mV\n300mhz: 750 mV\n",
                read(TABLE));
        assertEquals("1075 mV", top.valueButton.getText().toString());

        // the device's table, read again when the user comes back to the tab, holds the new voltage
        controller.get().selectTab("times");
        controller.get().selectTab("volt");
        waitFor(() -> fragment.voltageTable[5][1] == 1075);
        assertEquals("1800 MHz = 1075 mV", bar(fragment.voltageBars[5]));

        // apply at boot: off, on, then a boot script that sets the new table
        waitFor(() -> fragment.bootState == 0 && fragment.extendedModes);
        tapBootItem(fragment, 1);
        tapBootItem(fragment, 2);
        // The script name is shared by the tabs that apply at boot, which is why the MP-decision
        // part lands in the same file.
        String script = ModuleInit.SCRIPT_DIRECTORY + "99_at_00_cpu";
        // One value per row, highest frequency first, each followed by a space, echoed into the
        // table file.
        String voltagePart = "\necho \"1075 1025 950 875 800 750 \" > " + TABLE + "\n";
        assertTrue(read(script).endsWith(voltagePart));

        // the MP-decision tab's item in the script too; the voltage item off leaves the script with
        // the MP-decision part only, and that item off removes the script
        controller.get().selectTab("mpd");
        MultiCoreFragment mpd = TabTestSupport.shown(controller.get(), MultiCoreFragment.class);
        waitFor(() -> mpd.values != null && mpd.bootState == 0 && mpd.extendedModes);
        tapBootItem(mpd, 1);
        tapBootItem(mpd, 2);
        // The expected MP-decision text is built from the same values the tab holds, so it matches
        // whatever that tab read.
        String mpdPart = MultiCoreConfig.buildConfig(mpd.values);
        assertTrue(read(script).contains(voltagePart) && read(script).endsWith(mpdPart));
        controller.get().selectTab("volt");
        // One more tap from state 2 wraps round to 0, which takes the voltage line out while the
        // MP-decision part stays.
        tapBootItem(fragment, 0);
        assertFalse(read(script).contains(TABLE));
        assertTrue(read(script).endsWith(mpdPart));
        controller.get().selectTab("mpd");
        tapBootItem(mpd, 0);
        // The removal of the last part is queued, so it is drained before checking that the file
        // is gone.
        drain();
        assertFalse(new File(script).exists());
    }

    private void tapBootItem(BootToggleFragment tab, int state) {
        // The menu item is clicked on the activity; the tab on screen handles it, so the right tab
        // must be selected first.
        shadowOf(controller.get()).clickMenuItem(R.id.menu_on_boot);
        // Waiting for the exact state keeps taps in step; a wrong expected state makes waitFor
        // give up and fail.
        waitFor(() -> tab.bootState == state);
    }

    @Test
    public void theEntryDialogTakesAWholeNumberOnlyAndTheSeekBarTheVoltageItIsDraggedTo() throws IOException {
        lib3c_voltage_bar bar = fragment.voltageBars[0];

        // Neither "7a0" nor "" is a whole number, so both are refused and neither the bar nor the
        // file changes.
        enter(bar, "7a0");
        enter(bar, "");
        // Drained so that a write, if one had been queued, would already be in the file being
        // checked.
        drain();
        assertEquals(750, bar.getVoltage());
        assertEquals(STAND_IN_TABLE, read(TABLE));

        // a whole number is applied
        enter(bar, "725");
        waitFor(() -> bar.getVoltage() == 725);
        assertTrue(read(TABLE).endsWith("600mhz: 800 mV\n300mhz: 725 mV\n"));

        // the seek bar dragged to the 700 mV mark and let go
        bar.onProgressChanged(bar.seekBar, 700 - bar.minVoltage, true);
        // The voltage is applied only when the touch ends, not on each progress step.
        bar.onStopTrackingTouch(bar.seekBar);
        drain();
        assertTrue(read(TABLE).endsWith("600mhz: 800 mV\n300mhz: 700 mV\n"));
    }

    @Test
    public void aTableSavedUnderANameLoadsBackFromItsFile() throws IOException {
        // Save, under the name "stock table"
        fragment.rootView.findViewById(R.id.button_save).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TabTestSupport.find(nameDialog.getWindow().getDecorView(), lib3c_edit_text.class).setText("stock table");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drain();
        // As the expected path shows, the space in the entered name becomes an underscore in the
        // file name.
        String file = Preferences.getDataPath(fragment.getActivity()) + "/voltages/stock_table";
        // The confirmation joins the saved-text string, a space and the full path.
        assertEquals(fragment.getString(R.string.text_voltage_saved) + " " + file, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the table changes, then Load offers the saved file, which brings the stand-in's table back
        lib3c_voltage_bar top = fragment.voltageBars[5];
        top.onClick(top.minusButton);
        waitFor(() -> top.getVoltage() == 1075);
        fragment.rootView.findViewById(R.id.button_load).performClick();
        TabTestSupport.chooseFile("stock_table");
        // Loading the saved file brings 1100 mV back on the bar and writes the original text to
        // the device table.
        waitFor(() -> top.getVoltage() == 1100);
        assertEquals(STAND_IN_TABLE, read(TABLE));
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private static void enter(lib3c_voltage_bar bar, String text) {
        // Clicking the value button opens the entry dialog, which is then the latest dialog.
        bar.onClick(bar.valueButton);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        lib3c_edit_text field = TabTestSupport.find(dialog.getWindow().getDecorView(), lib3c_edit_text.class);
        field.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the OK button's handler and any work it posts before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
