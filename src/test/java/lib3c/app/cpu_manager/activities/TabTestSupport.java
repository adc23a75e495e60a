/*
 * Shared helpers for the tab tests, driving cpu_tabs through Robolectric as a user would. open
 * starts the activity on a tab through an intent extra, while shown and find locate fragments and
 * views. waitFor and drain turn the app's background work into blocking waits by idling the main
 * looper, and saveAs and chooseFile go through the save dialog and the file browser. mpDecision,
 * running and stopMpDecision track and stop the mpdecision process through its pid file and /proc.
 */
package lib3c.app.cpu_manager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.core.BackgroundTask;
import app.core.BaseFileNode;
import app.core.SysFs;
import ccc71.st.cpu.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import lib3c.ui.widgets.lib3c_edit_text;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the tests of the main screen's tabs do as the user would: open cpu_tabs on a tab and wait for it. */
public final class TabTestSupport {
    private static final String MP_DECISION_PID = "/data/local/tmp/mpdecision.pid";
    /**
     * Prefix that a core number completes, as in cpu1/online.
     */
    private static final String CPU = "/sys/devices/system/cpu/cpu";

    private TabTestSupport() {
    }

    /** Opens cpu_tabs on the tab tagged tag (the extra "ccc71.at.cpu_id", as a shortcut does) and checks it is the tab shown. */
    public static ActivityController<cpu_tabs> open(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cpu_tabs.class).putExtra("ccc71.at.cpu_id", tag);
        ActivityController<cpu_tabs> controller = Robolectric.buildActivity(cpu_tabs.class, intent).setup();
        cpu_tabs activity = controller.get();
        waitFor(() -> activity.pager != null);
        // The tag at the pager's current index must be the one asked for, so a wrong extra or a
        // tab left out fails here.
        assertEquals(tag, activity.tabs.get(activity.pager.getCurrentItem()).tag);
        return controller;
    }

    /** The fragment of that class that cpu_tabs shows, once its view is a page of the pager. */
    public static <T extends Fragment> T shown(cpu_tabs activity, Class<T> type) {
        // Requires the view's parent to be the pager itself, so the fragment is known to be one of
        // its pages and not merely created.
        waitFor(() -> find(activity, type) != null && find(activity, type).getView() != null && find(activity, type).getView().getParent() == activity.pager);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(cpu_tabs activity, Class<T> type) {
        // Matches the exact class, not subclasses, and returns the first such fragment the manager
        // lists.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type)
                return type.cast(fragment);
        }
        return null;
    }

    /**
     * Runs what the UI thread has queued (a dialog's button click arrives as a message), waits for the
     * background tasks started so far (they run one after the other), then for their ends on the UI thread.
     */
    public static void drain() {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch drained = new CountDownLatch(1);
        // The latch task runs only after every task queued before it, so its countDown marks the
        // queue as drained.
        BackgroundTask.serialExecutor.execute(drained::countDown);
        try {
            // Fails after 20 seconds instead of hanging when a task never finishes.
            assertTrue("timed out", drained.await(20, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The second idle runs what the finished tasks posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls the condition every 20 ms and idles the main looper between checks, so posted work can
     * run. It fails once 20 seconds pass without the condition holding. The condition is checked
     * first, so one that already holds returns at once without idling.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Saves the tab's values under name through the menu's save question, as the user does. */
    public static void saveAs(cpu_tabs activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // The save question is the latest dialog, and its name field is found by type in the
        // dialog's view tree.
        AlertDialog named = (AlertDialog) ShadowDialog.getLatestDialog();
        find(named.getWindow().getDecorView(), lib3c_edit_text.class).setText(name);
        named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the file named name in the file browser shown last, once it lists it. */
    public static void chooseFile(String name) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.file_grid);
        // The grid fills in over time, and indexOf returns -1 while it has no adapter.
        waitFor(() -> indexOf(grid, name) >= 0);
        int i = indexOf(grid, name);
        // No view is passed, and the position doubles as the item id.
        grid.performItemClick(null, i, i);
    }

    private static int indexOf(GridView grid, String name) {
        // The adapter null check sits in the loop condition, so an unset adapter yields -1 and not
        // an exception.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((BaseFileNode) grid.getAdapter().getItem(i)).getName()))
                return i;
        }
        return -1;
    }

    /** The view of that class in view, itself included. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search: the view itself first, then each child's subtree in order, returning
        // the first match.
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The pid of the stand-in's mpdecision, kept by its /system/bin/start, while it runs; null otherwise. */
    public static String mpDecision() {
        String pid = SysFs.readString(MP_DECISION_PID);
        // A pid left in the file by an ended process gives null, because running checks /proc.
        return pid != null && running(pid) ? pid : null;
    }

    /** True while the process pid is an mpdecision that has not ended. */
    public static boolean running(String pid) {
        String stat = SysFs.readString("/proc/" + pid + "/stat");
        // stat holds the command name in parentheses followed by a state letter. A process in
        // state Z has ended but not been reaped, so it counts as not running, as does a null read.
        return stat != null && stat.contains("(mpdecision) ") && !stat.contains("(mpdecision) Z");
    }

    /** Stops the mpdecision that the app started and brings the cores it took offline back (the stand-in lives for the whole run). */
    public static void stopMpDecision() throws IOException, InterruptedException {
        new ProcessBuilder("/system/bin/stop", "mpdecision").start().waitFor();
        // Walks cpu1, cpu2 and onward until a core has no online file, setting each one online
        // with 1. cpu0 is never touched.
        for (int cpu = 1; new File(CPU + cpu + "/online").exists(); cpu++) {
            Files.write(new File(CPU + cpu + "/online").toPath(), "1\n".getBytes());
        }
    }
}
