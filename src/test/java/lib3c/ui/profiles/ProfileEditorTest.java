/*
 * Drives the profile editor end to end through its activities and fragments, as a user would. The
 * Profiler tab opens at_device_profile, whose section rows open at_device_profile_config for a
 * result; each section's OK result is handed back by hand with accept. Between UI steps, settle
 * runs the main looper until BackgroundTask.executor is drained, because loading and saving happen
 * in background tasks. Storage is checked through a fresh SettingsStore, and the test then reopens
 * the saved profile from the list, checks the restored values, clears the screen-off side and
 * checks the second save.
 */
package lib3c.ui.profiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.BackgroundTask;
import app.core.CpuProfileFragment;
import app.core.GpuProfileFragment;
import app.core.ModuleInit;
import app.core.ProfileEntry;
import app.core.ProfilerFragment;
import app.core.SettingsStore;

import ccc71.st.cpu.R;

import java.util.ArrayList;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * A new profile made from the Profiler tab through the editor's screens, on the phone stand-in
 * (cores 0-3 and 4-7 in two clusters): named, screen-on limits for both clusters and a governor,
 * screen-off limits, saved, listed, reopened with its values, then its screen-off side cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorTest {
    @Before
    public void setUp() {
        // as the main screen does on start: the editor's tabs need root
        ModuleInit.init();
        // The test stops here if root is unavailable, rather than failing later on a missing tab.
        assertTrue(lib3c_root.rootAvailable);
    }

    /** Runs the UI thread until the background tasks started meanwhile are done. */
    private static void settle() throws InterruptedException {
        // The sleep gives tasks posted by the last UI step time to start before the checks below.
        // The loop then repeats until no task is running or queued and the looper is idle, since a
        // task's end on the UI thread may start another task.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (BackgroundTask.executor.getActiveCount() != 0 || !BackgroundTask.executor.getQueue().isEmpty()
                || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Opens the list of view and picks the entry titled title, as a user would. */
    private static void pick(View view, String title) throws InterruptedException {
        // The click is expected to show a PopupMenu, which is then taken as the latest one shown.
        view.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                // The item's listener is called directly, which has the same effect as tapping the
                // entry. Settling afterwards lets any work that the choice starts finish before
                // the next step.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                settle();
                return;
            }
        }
        // Reached only when no entry's title matches exactly; the message names the title that was
        // sought.
        throw new AssertionError("no entry " + title);
    }

    private static void pickFrequency(lib3c_frequency view, int frequency) throws InterruptedException {
        // The title is built with the widget's own format, so it matches the text the popup shows
        // for that frequency.
        pick(view, view.format(frequency));
    }

    private static CpuProfileFragment cpuTab(at_device_profile_config config) {
        // The tabs are found among the section editor's fragments by type, and the first match is
        // returned.
        for (Fragment fragment : config.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CpuProfileFragment)
                return (CpuProfileFragment) fragment;
        }
        throw new AssertionError("no CPU tab");
    }

    private static GpuProfileFragment gpuTab(at_device_profile_config config) {
        for (Fragment fragment : config.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GpuProfileFragment)
                return (GpuProfileFragment) fragment;
        }
        throw new AssertionError("no GPU tab");
    }

    /** Clicks view of the editor, which opens the section editor; returns the request. */
    private static ShadowActivity.IntentForResult openSection(at_device_profile editor, int viewId) {
        // The click must start the section editor for a result; getNextStartedActivityForResult
        // consumes that request, so each openSection pairs with one click.
        editor.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(31, request.requestCode);
        assertEquals(at_device_profile_config.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    private static at_device_profile_config sectionEditor(ShadowActivity.IntentForResult request) throws InterruptedException {
        // The activity is built from the request's own intent so that it sees the extras the
        // editor passed; setup runs it through to resumed, and settle then waits for its loading
        // tasks.
        at_device_profile_config config = Robolectric.buildActivity(at_device_profile_config.class, request.intent).setup().get();
        settle();
        return config;
    }

    /** Presses OK in the section editor and hands its result to the profile editor. */
    private static void accept(at_device_profile editor, ShadowActivity.IntentForResult request, at_device_profile_config config) {
        // OK must finish the section editor with RESULT_OK. Otherwise the asserts fail before the
        // result is passed on.
        config.findViewById(R.id.button_ok).performClick();
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        // The section editor's result intent is delivered as the editor's activity result for the
        // original request intent. This is what updates editor.workingProfile.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(config).getResultIntent());
    }

    private static ArrayList<ProfileEntry> storedProfiles(Activity activity) {
        // A new store is opened for each read and closed before the list is returned, so the list
        // must not rely on the open store.
        SettingsStore store = new SettingsStore(activity, 0);
        ArrayList<ProfileEntry> profiles = store.getProfiles();
        store.close();
        return profiles;
    }

    @Test
    public void newProfileIsMadeSavedListedReopenedAndCleared() throws InterruptedException {
        // the Profiler tab, with no profile yet
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ProfilerFragment profiler = new ProfilerFragment();
        // commitNow attaches the fragment at once, so rootView and its new button exist when they
        // are used below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, profiler).commitNow();
        settle();
        profiler.rootView.findViewById(R.id.button_new).performClick();
        // The editor is built from the intent that the new button started, so it opens with
        // whatever the Profiler tab passed for a new profile.
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        at_device_profile editor = Robolectric.buildActivity(at_device_profile.class, started).setup().get();
        settle();

        // the name: '|' separates the packed profile's fields, so it is refused
        ((EditText) editor.findViewById(R.id.et_name)).setText("Game|r");
        assertEquals("Gamer", ((EditText) editor.findViewById(R.id.et_name)).getText().toString());
        assertEquals("Gamer", editor.workingProfile.name);

        // screen on: the first cluster at 600 MHz - 1.5 GHz with the performance governor, the
        // second at 1 - 2.1 GHz
        ShadowActivity.IntentForResult request = openSection(editor, R.id.tv_on_cpu);
        at_device_profile_config config = sectionEditor(request);
        assertEquals(config.getString(R.string.activity_device_profile_son), config.getTitle().toString());
        assertNotNull(config.tabStrip);
        // The screen-on side has two tabs, and the second is the GPU tab.
        assertEquals(2, config.tabs.size());
        assertTrue(config.tabs.get(1).fragmentClass == GpuProfileFragment.class);
        CpuProfileFragment cpu = cpuTab(config);
        // There are eight cores, 0 to 7, one entry per CPU.
        assertEquals(8, cpu.cores.size());
        // the stand-in's GPU, which a new profile leaves as it is
        GpuProfileFragment gpu = gpuTab(config);
        assertEquals(1, gpu.gpus.length);
        assertFalse(gpu.enabledViews[0].isChecked());
        // Only core 0's governor is picked. The reopened editor later shows core 4 with no
        // governor.
        pick(cpu.cores.get(0).governor, "performance");
        pickFrequency(cpu.cores.get(0).maxFrequency, 1500000);
        pickFrequency(cpu.cores.get(0).minFrequency, 600000);
        // Core 4 is the first core of the second cluster, so that cluster's limits are picked on
        // it.
        pickFrequency(cpu.cores.get(4).maxFrequency, 2100000);
        pickFrequency(cpu.cores.get(4).minFrequency, 1000000);
        accept(editor, request, config);

        ProfileEntry working = editor.workingProfile;
        assertEquals("performance", working.screenOnSettings.cpu_governor);
        // The single-value maximum holds the first cluster's 1500000, while the arrays below keep
        // each core.
        assertEquals(Integer.valueOf(1500000), working.screenOnSettings.cpu_max_frequency);
        // Each pick is spread over its whole cluster: cores 0-3 get 1500000 and cores 4-7 get
        // 2100000.
        assertArrayEquals(new Integer[]{1500000, 1500000, 1500000, 1500000, 2100000, 2100000, 2100000, 2100000}, working.screenOnSettings.cpu_max_frequencies);
        assertArrayEquals(new Integer[]{600000, 600000, 600000, 600000, 1000000, 1000000, 1000000, 1000000}, working.screenOnSettings.cpu_min_frequencies);
        String onSummary = working.screenOnSettings.describeCpu(editor);
        // The row shows the text that describeCpu builds from the working profile's screen-on
        // settings.
        assertEquals(onSummary, ((TextView) editor.findViewById(R.id.tv_on_cpu)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.header_on_cpu).getVisibility());

        // screen off: the powersave governor and at most 900 MHz on the first cluster
        request = openSection(editor, R.id.tv_off_cpu);
        config = sectionEditor(request);
        assertEquals(config.getString(R.string.activity_device_profile_soff), config.getTitle().toString());
        // no GPU tab on the screen-off side
        assertEquals(1, config.tabs.size());
        cpu = cpuTab(config);
        pick(cpu.cores.get(0).governor, "powersave");
        pickFrequency(cpu.cores.get(0).maxFrequency, 900000);
        accept(editor, request, config);
        assertEquals("powersave", editor.workingProfile.screenOffSettings.cpu_governor);
        // The GPU tab was left unchecked on the screen-on side, so no GPU settings are stored.
        assertNull(editor.workingProfile.screenOnSettings.gpu_configs);
        assertEquals(Integer.valueOf(900000), editor.workingProfile.screenOffSettings.cpu_max_frequency);

        // only while plugged in, then save
        editor.findViewById(R.id.switch_if_plugged).performClick();
        editor.findViewById(R.id.button_ok).performClick();
        settle();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        ArrayList<ProfileEntry> profiles = storedProfiles(editor);
        assertEquals(1, profiles.size());
        ProfileEntry saved = profiles.get(0);
        assertEquals("Gamer", saved.name);
        assertEquals(4L, saved.flags);
        // Comparing toString output checks that the whole screen-on state survives storage, not
        // only the fields asserted here.
        assertEquals(working.screenOnSettings.toString(), saved.screenOnSettings.toString());
        assertEquals("powersave", saved.screenOffSettings.cpu_governor);
        assertEquals(Integer.valueOf(900000), saved.screenOffSettings.cpu_max_frequency);

        // back on the Profiler tab, the profile is listed with its summary
        host.pause().resume();
        settle();
        ListView list = profiler.rootView.findViewById(R.id.lv_profiles);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Gamer", ((TextView) row.findViewById(R.id.profile_name)).getText().toString());
        String summary = ((TextView) row.findViewById(R.id.profile_summary)).getText().toString();
        // The row's summary is the text that describe builds for the saved entry with true.
        assertEquals(saved.describe(host.get(), true), summary);
        assertTrue(summary, summary.contains("performance"));

        // reopened from the list: its values are there
        list.performItemClick(row, 0, 0);
        at_device_profile reopened = Robolectric.buildActivity(at_device_profile.class, shadowOf(host.get()).getNextStartedActivity()).setup().get();
        settle();
        // lastRun holds the profile's id, as save in ProfileTestSupport also relies on, so
        // matching it shows the same profile was loaded.
        assertEquals(saved.lastRun, reopened.workingProfile.lastRun);
        assertEquals("Gamer", ((EditText) reopened.findViewById(R.id.et_name)).getText().toString());
        assertEquals(onSummary, ((TextView) reopened.findViewById(R.id.tv_on_cpu)).getText().toString());
        assertTrue(((android.widget.CompoundButton) reopened.findViewById(R.id.switch_if_plugged)).isChecked());
        request = openSection(reopened, R.id.tv_on_cpu);
        config = sectionEditor(request);
        cpu = cpuTab(config);
        assertEquals("performance", cpu.cores.get(0).getGovernor());
        assertEquals(Integer.valueOf(1500000), cpu.cores.get(0).getMaxFrequency());
        assertEquals(Integer.valueOf(600000), cpu.cores.get(0).getMinFrequency());
        // Core 3 counts as controlled because it belongs to the cluster set through core 0.
        assertTrue(cpu.cores.get(3).getControlled());
        assertNull(cpu.cores.get(4).getGovernor());
        assertEquals(Integer.valueOf(2100000), cpu.cores.get(4).getMaxFrequency());
        assertEquals(Integer.valueOf(1000000), cpu.cores.get(4).getMinFrequency());
        assertTrue(cpu.cores.get(5).getControlled());
        // Cancel returns RESULT_CANCELED and no result is handed back, so the reopened editor
        // keeps its values.
        config.findViewById(R.id.button_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());

        // the screen-off side cleared from its menu, and saved
        reopened.findViewById(R.id.menu_off).performClick();
        // The clear item is delivered directly as the context-menu choice for the screen-off row
        // the click opened.
        assertTrue(reopened.onContextItemSelected(new RoboMenuItem(R.id.menu_clear)));
        assertEquals(reopened.getString(R.string.profile_no_screen_off), ((TextView) reopened.findViewById(R.id.tv_off_cpu)).getText().toString());
        // Once the screen-off side is empty, its row shows the no-screen-off text and its header
        // is hidden.
        assertEquals(View.GONE, reopened.findViewById(R.id.header_off_cpu).getVisibility());
        reopened.findViewById(R.id.button_ok).performClick();
        settle();
        assertTrue(reopened.isFinishing());

        profiles = storedProfiles(reopened);
        assertEquals(1, profiles.size());
        // The same lastRun and a count of 1 show that the profile was updated in place, not added
        // a second time.
        assertEquals(saved.lastRun, profiles.get(0).lastRun);
        assertTrue(profiles.get(0).screenOffSettings.isEmpty());
        assertEquals(saved.screenOnSettings.toString(), profiles.get(0).screenOnSettings.toString());
        // The screen-on side is unchanged by clearing the screen-off side, and it is still
        // non-empty.
        assertFalse(profiles.get(0).screenOnSettings.isEmpty());
    }
}
