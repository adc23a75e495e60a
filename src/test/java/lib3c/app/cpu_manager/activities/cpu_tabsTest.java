/*
 * Checks how the main cpu_tabs activity starts from the launcher and how it picks its tab. The
 * launcher test resolves the launcher intent to this single activity and starts it while the
 * start-up probes are held back, so the loading screen can be seen. It then lets the probes finish
 * and checks the full tab list. It saves four tabs as PNG files and checks each core's frequency,
 * limit and the temperature. A process-wide uncaught-exception handler collects background thread
 * deaths, and the list must be empty at the end. The second test covers the launch extra against
 * the saved tab, unhiding a hidden tab, re-selecting on a new intent and saving the tab on pause.
 */
package lib3c.app.cpu_manager.activities;

import static lib3c.app.cpu_manager.activities.TabTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.BaseActivity;
import app.core.CpuFragment;
import app.core.MapFactory;
import app.core.Preferences;
import app.core.TabInfo;

import ccc71.st.cpu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib3c.ui.widgets.lib3c_frequency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main screen as the launcher starts it, on the phone stand-in (stubs/device/run): 8 online
 * cores, cpu0-3 at 900000 kHz (limit 1800000), cpu4-7 at 1400000 kHz (limit 2400000), root, GPU,
 * time in state, voltage table, thermal-engine and mpdecision all present.
 * Each always-on tab's screen is saved as target/screens/TAG.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class cpu_tabsTest {

    /**
     * Synchronized because the handler adds to it from background threads.
     */
    private final List<Throwable> crashes = java.util.Collections.synchronizedList(new ArrayList<>());

    @Test
    public void launcherStartShowsTheTabsAndEachCoresFrequency() throws Exception {
        // a background task that dies would crash the app on a phone
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher activity must match this package, and it must be cpu_tabs.
        assertEquals(1, found.size());
        assertEquals(cpu_tabs.class.getName(), found.get(0).activityInfo.name);
        // The class name comes from the resolved entry, so the activity started is the one the
        // launcher would pick.
        Intent intent = new Intent(launcher).setClassName(context, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // one bar per core, as when the user chose the per-core view last time
        Preferences.putBoolean("multiCpu", true);
        // a fresh process: the start-up probes run in the background first
        BaseActivity.initialized = false;
        // held here, the probes wait, so the loading screen is what the user sees meanwhile
        ActivityController<cpu_tabs> controller;
        synchronized (BaseActivity.class) {
            controller = Robolectric.buildActivity(cpu_tabs.class, intent).setup();
            // These checks run while the lock is held, so the probes cannot have finished and the
            // loading screen is certain to be up.
            assertNotNull(controller.get().findViewById(R.id.loading_progress));
            assertNull(controller.get().findViewById(R.id.realtabcontent));
        }
        cpu_tabs activity = controller.get();

        // pager is set only once the probes are done and the tabs are built; by then the loading
        // view has been replaced by the tab content.
        waitFor(() -> activity.pager != null);
        assertNull(activity.findViewById(R.id.loading_progress));
        assertNotNull(activity.findViewById(R.id.realtabcontent));
        // Nothing is hidden here, so every tab appears, in this order.
        assertEquals(Arrays.asList("summary", "graphics", "cpu", "gpu", "times", "volt", "govs", "thermald", "mpd", "profiler"), tags(activity));

        for (String tag : new String[]{"summary", "graphics", "cpu", "profiler"}) {
            activity.selectTab(tag);
            // The fragment can exist before its view does, so both are awaited before drawing.
            waitFor(() -> tab(activity, tag) != null && tab(activity, tag).getView() != null);
            // lets the pager's scroll end and the tab show its first values
            idle(1000);
            saveScreen(activity, tag);
        }

        activity.selectTab("cpu");
        waitFor(() -> tab(activity, "cpu") != null);
        CpuFragment cpu = (CpuFragment) tab(activity, "cpu");
        // Each core's frequency in MHz, from 900000 and 1400000 kHz.
        List<String> expected = Arrays.asList("900 MHz", "900 MHz", "900 MHz", "900 MHz", "1400 MHz", "1400 MHz", "1400 MHz", "1400 MHz");
        waitFor(() -> expected.equals(barTexts(cpu)));
        // The limit views fill in after the bars, so the test waits until the eighth one has a
        // nonzero value.
        waitFor(() -> cpu.maxFreqViews.size() == 8 && cpu.maxFreqViews.get(7).getFrequency() != 0);
        List<Integer> limits = new ArrayList<>();
        for (lib3c_frequency view : cpu.maxFreqViews)
            limits.add(view.getFrequency());
        // Limits stay in kHz: 1800000 for cpu0-3 and 2400000 for cpu4-7.
        assertEquals(Arrays.asList(1800000, 1800000, 1800000, 1800000, 2400000, 2400000, 2400000, 2400000), limits);
        // the first cpu zone (cpu-0-0-usr) holds 41000 millidegrees
        waitFor(() -> "41.0\u00b0C".equals(cpu.cpuTempView.getText().toString()));

        controller.pause().stop().destroy();
        // An empty list means no background thread threw during the run; anything collected shows
        // in the failure.
        assertEquals("no thread of the app died", new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void tabChoiceRules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // the extra wins over the saved tab; a hidden tab asked for is shown and unhidden
        Preferences.putString("lastCpuScreen", "graphics");
        // Hidden tags are stored as one string separated by "|".
        Preferences.putString("ui.hidden.tabs.cpu", "summary|volt|profiler");
        Intent intent = new Intent(context, cpu_tabs.class).putExtra("ccc71.at.cpu_id", "volt");
        ActivityController<cpu_tabs> controller = Robolectric.buildActivity(cpu_tabs.class, intent).setup();
        cpu_tabs activity = controller.get();
        waitFor(() -> activity.pager != null);
        // Only "volt" leaves the hidden list, because it was asked for; the other two stay hidden.
        assertArrayEquals(new String[]{"summary", "profiler"}, MapFactory.getStringArray("ui.hidden.tabs.cpu"));
        assertEquals(Arrays.asList("graphics", "cpu", "gpu", "times", "volt", "govs", "thermald", "mpd"), tags(activity));
        assertEquals("volt", current(activity));

        // a new intent re-selects
        controller.newIntent(new Intent(context, cpu_tabs.class).putExtra("ccc71.at.cpu_id", "cpu"));
        // Fifty milliseconds of idling lets the re-selection posted by the new intent run.
        idle(50);
        assertEquals("cpu", current(activity));

        // the current tab is saved on pause, and is the one shown on the next start
        controller.pause();
        assertEquals("cpu", Preferences.getString("lastCpuScreen", null));
        controller.stop().destroy();

        // No extra this time, so the tab saved on pause decides what is shown.
        ActivityController<cpu_tabs> again = Robolectric.buildActivity(cpu_tabs.class, new Intent(context, cpu_tabs.class)).setup();
        cpu_tabs second = again.get();
        waitFor(() -> second.pager != null);
        assertEquals("cpu", current(second));
        again.pause().stop().destroy();
    }

    private static List<String> tags(cpu_tabs activity) {
        List<String> tags = new ArrayList<>();
        for (TabInfo info : activity.tabs)
            tags.add(info.tag);
        return tags;
    }

    private static String current(cpu_tabs activity) {
        // The pager's index is a position in tabs, so the visible tab's tag is read from the same
        // list.
        return activity.tabs.get(activity.pager.getCurrentItem()).tag;
    }

    private static Fragment tab(cpu_tabs activity, String tag) {
        // The tag's position gives the tab's fragment class; fragments are matched by class, not
        // by tag.
        int index = tags(activity).indexOf(tag);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == activity.tabs.get(index).fragmentClass)
                return fragment;
        }
        // Null while that tab's fragment has not been attached yet, which waitFor callers poll on.
        return null;
    }

    /** The texts of the per-core usage bars, or null before they exist. */
    private static List<String> barTexts(CpuFragment fragment) {
        if (fragment.usageBars == null)
            return null;
        List<String> texts = new ArrayList<>();
        // Only even indices are read, one text per core, eight in all with 8 cores.
        for (int i = 0; i < fragment.usageBars.length; i += 2)
            texts.add(fragment.usageBars[i].text);
        return texts;
    }

    /** Draws the activity's window into target/screens/TAG.png. */
    private static void saveScreen(cpu_tabs activity, String tag) throws Exception {
        // the pager's smooth scroll moves only while it is drawn, as a frame would
        for (int i = 0; i < 100 && activity.pager.getScrollX() != activity.pager.getCurrentItem() * activity.pager.getWidth(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.pager.computeScroll();
        }
        View decor = activity.getWindow().getDecorView();
        // 480×800 is used when the window has not been laid out and reports no size.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, tag + ".png"))) {
            // The quality argument has no effect for PNG; compress returning false fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    private static void idle(long ms) throws InterruptedException {
        // Wall-clock time bounds the loop, so background threads get real time while the main
        // looper runs posted work in 20 ms steps.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
