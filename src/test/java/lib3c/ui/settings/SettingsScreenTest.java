/*
 * Robolectric tests of lib3c_ui_settings and of how its choices reach cpu_tabs, the main screen,
 * which TabTestSupport opens and queries. setUp installs a SettingsHandler that gives this
 * activity and the app's header XML and does nothing for clearing, export, import or support
 * files. general opens the General page, page returns the fragment currently in
 * settings_container, and choose imitates a user's pick in a list entry. Most tests change a
 * setting on a page, then open or check a cpu_tabs screen, waiting with TabTestSupport.waitFor
 * because loading, moving files and recreating screens finish later.
 */
package lib3c.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.core.AppPaths;
import app.core.CpuFragment;
import app.core.CpuGovernorsFragment;
import app.core.PackageNames;
import app.core.Preferences;
import app.core.SettingsHandler;
import app.core.ShortcutItem;
import app.core.StorageMounts;
import app.core.SummaryFragment;
import app.core.SupportWriter;
import app.core.SysFs;
import app.core.TaskProgress;

import ccc71.at.at_application;
import ccc71.st.cpu.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import lib3c.app.cpu_manager.activities.TabTestSupport;
import lib3c.app.cpu_manager.activities.cpu_tabs;
import lib3c.overlay.widget.prefs.overlay_widget_prefs;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.fragments.lib3c_theme_colors_fragment;
import lib3c.ui.settings.fragments.lib3c_theme_fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The settings screen: its headers open each page; the theme and the temperature unit chosen there
 * reach the main screen; external app data is checked for writing; its navigation list opens the
 * app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    @Before
    public void setUp() {
        // the app's handler, as lib3c_app_settings gives it: this screen and the app's headers
        at_application.settingsHandler = new SettingsHandler() {
            @Override
            public Class<?> getSettingsActivity() {
                return lib3c_ui_settings.class;
            }

            @Override
            public int getHeaderId() {
                return R.xml.at_hcs_headers;
            }

            @Override
            public void clearCache(Context context) {
            }

            @Override
            public void exportWidgets(Context context) {
            }

            @Override
            public void updateImportedSettings(Context context, String path, String packageName) {
            }

            @Override
            public void addSupportFiles(Context context, SupportWriter zip, String path, TaskProgress task) {
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the container again on each call, because navigation and recreation replace the
     * fragment shown there.
     */
    private static Fragment page(lib3c_ui_settings activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** The settings screen opened on its General page. */
    private static lib3c_ui_settings general() {
        // The show_fragment extra opens the General page directly, skipping the header list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), lib3c_ui_settings.class)
                .putExtra(":android:show_fragment", lib3c_general_fragment.class.getName());
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class, intent).setup().get();
        idle();
        return settings;
    }

    /** What picking value in the list entry key of the page shown does. */
    private static void choose(lib3c_ui_settings settings, int key, String value) {
        // The entry is found by the key held in the string resource, on whichever page is shown
        // now.
        ListPreference entry = ((PreferenceFragmentCompat) page(settings)).findPreference(settings.getString(key));
        // Same order as a real pick: the change listener is asked first, and the value is stored
        // only if it accepts; a refused value leaves the entry as it was.
        if (entry.callChangeListener(value))
            entry.setValue(value);
        // Runs what the change posted, such as a recreation or a background move, before the
        // caller looks.
        idle();
    }

    @Test
    public void headersOpenEachPage() {
        // Without the show_fragment extra the activity opens on its header list.
        ActivityController<lib3c_ui_settings> controller = Robolectric.buildActivity(lib3c_ui_settings.class).setup();
        idle();
        lib3c_ui_settings activity = controller.get();

        lib3c_header_fragment header = (lib3c_header_fragment) page(activity);
        PreferenceScreen headers = header.getPreferenceScreen();
        // the app's headers, then the standard ones
        assertNotNull(headers.findPreference("translate"));
        assertNotNull(headers.findPreference("inapp"));
        List<Preference> pages = new ArrayList<>();
        // Only header entries that name a fragment are pages; the others are skipped, and exactly
        // six pages remain.
        for (int i = 0; i < headers.getPreferenceCount(); i++) {
            if (headers.getPreference(i).getFragment() != null)
                pages.add(headers.getPreference(i));
        }
        assertEquals(6, pages.size());

        // Both arrays follow the pages' order in the headers: the class the page must show and one
        // key that proves its preference XML was loaded.
        Class<?>[] classes = {lib3c_general_fragment.class, lib3c_theme_fragment.class, lib3c_theme_colors_fragment.class, overlay_widget_prefs.class, lib3c_base_notification_fragment.class, lib3c_help_fragment.class};
        String[] keys = {activity.getString(R.string.PREFSKEY_APP_DATA), activity.getString(R.string.PREFSKEY_LIGHT_THEME), activity.getString(R.string.PREFSKEY_USER_COLOR), activity.getString(R.string.PREFSKEY_OVERLAY_WIDGET_TOP_LEFT), activity.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), "support_version"};
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).performClick();
            idle();
            PreferenceFragmentCompat shown = (PreferenceFragmentCompat) page(activity);
            assertEquals(classes[i], shown.getClass());
            assertNotNull(shown.getPreferenceScreen().findPreference(keys[i]));
            // the page's entries are listed
            assertTrue(shown.getListView().getAdapter().getItemCount() >= shown.getPreferenceScreen().getPreferenceCount());
            // At least one row was laid out, so the entries are really on screen.
            assertTrue(shown.getListView().getChildCount() > 0);

            // back to the headers
            activity.onBackPressed();
            idle();
            assertTrue(page(activity) instanceof lib3c_header_fragment);
        }
    }

    private static boolean isLight(Context context) {
        TypedValue value = new TypedValue();
        // The theme must define isLightTheme; a nonzero value means light.
        assertTrue(context.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true));
        return value.data != 0;
    }

    @Test
    public void themeChangeIsKeptAndApplied() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, lib3c_ui_settings.class)
                .putExtra(":android:show_fragment", lib3c_theme_fragment.class.getName());
        ActivityController<lib3c_ui_settings> controller = Robolectric.buildActivity(lib3c_ui_settings.class, intent).setup();
        idle();
        lib3c_ui_settings before = controller.get();
        // no choice yet: the system's theme, light here
        assertTrue(isLight(before));
        // the main screen, opened on its Graphics page, shows its Summary page
        ActivityController<cpu_tabs> tabs = TabTestSupport.open("graphics");
        tabs.get().selectTab("summary");

        // "dark" chosen
        choose(before, R.string.PREFSKEY_LIGHT_THEME, "0");

        // kept
        assertFalse(Preferences.isLightTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppPaths.getLightThemeMode());
        // Re-reading the stored preferences shows the choice was saved, not just held in memory.
        Preferences.init(app);
        assertFalse(Preferences.isLightTheme());

        // applied: the screen was recreated dark, still on the theme page
        lib3c_ui_settings after = controller.get();
        assertNotSame(before, after);
        assertFalse(isLight(after));
        lib3c_theme_fragment shown = (lib3c_theme_fragment) page(after);
        ListPreference recreated = shown.findPreference(after.getString(R.string.PREFSKEY_LIGHT_THEME));
        assertEquals("0", recreated.getValue());
        // The summary, as well as the stored value, shows the dark choice on the recreated page.
        assertEquals(after.getString(R.string.prefs_dark_theme), recreated.getSummary().toString());

        // the main screen opened next is dark too
        assertFalse(isLight(TabTestSupport.open("summary").get()));
        // and the one open was rebuilt dark, on the page it showed, filled as on a fresh start
        assertFalse(isLight(tabs.get()));
        // The rebuilt screen creates its pager later, so the wait ends once it exists.
        TabTestSupport.waitFor(() -> tabs.get().pager != null);
        // The tab at the pager's current item must still be Summary.
        assertEquals("summary", tabs.get().tabs.get(tabs.get().pager.getCurrentItem()).tag);
        SummaryFragment summary = TabTestSupport.shown(tabs.get(), SummaryFragment.class);
        // The summary's cores line is filled in again, as on a fresh start.
        TabTestSupport.waitFor(() -> "8 / 8".equals(((TextView) summary.getView().findViewById(R.id.summary_cores)).getText().toString()));
        // Shuts the main screen down so it does not linger into other tests.
        tabs.pause().stop().destroy();
    }

    @Test
    public void fahrenheitChosenShowsOnTheCpuTab() {
        // "1" picks Fahrenheit on the General page before the main screen is opened.
        choose(general(), R.string.PREFSKEY_TEMPERATURE, "1");

        ActivityController<cpu_tabs> tabs = TabTestSupport.open("cpu");
        CpuFragment cpu = TabTestSupport.shown(tabs.get(), CpuFragment.class);
        // the first cpu zone holds 41000 millidegrees
        TabTestSupport.waitFor(() -> "105.8\u00b0F".equals(cpu.cpuTempView.getText().toString()));
        tabs.pause().stop().destroy();
    }

    @Test
    public void aColourIsOfferedWithItsTransparencyAndAnEmptiedEntryChangesNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), lib3c_ui_settings.class)
                .putExtra(":android:show_fragment", lib3c_theme_colors_fragment.class.getName());
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class, intent).setup().get();
        idle();
        // The stored colour has a partly transparent alpha byte of 0x80, so the dialog must show
        // all eight hex digits.
        AppPaths.setColor(R.string.PREFSKEY_USER_COLOR, 0x804CAF50);
        Preference user = ((PreferenceFragmentCompat) page(settings)).findPreference(settings.getString(R.string.PREFSKEY_USER_COLOR));

        // OK on the colour offered keeps it, transparency included
        assertEquals("#804CAF50", enterColour(user, null));
        assertEquals(0x804CAF50, AppPaths.getUserColor());
        // OK on an emptied entry changes nothing
        enterColour(user, "");
        assertEquals(0x804CAF50, AppPaths.getUserColor());
    }

    /** Opens the colour dialog of entry, types text there unless it is null, and presses OK; gives the text offered. */
    private static String enterColour(Preference entry, String text) {
        entry.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is the text field itself, already filled with the current colour.
        EditText input = (EditText) shadowOf(dialog).getView();
        String offered = input.getText().toString();
        if (text != null)
            input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return offered;
    }

    @Test
    public void externalAppDataAsksForAccessThenTakesTheSavedFilesThere() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String key = app.getString(R.string.PREFSKEY_APP_DATA);
        // Sysfs file of the interactive governor, used to see whether a loaded tuning is applied.
        String hispeed = "/sys/devices/system/cpu/cpu0/cpufreq/interactive/hispeed_freq";
        // an external storage, to which the app was given no all-files access
        ShadowEnvironment.addExternalDir("external");
        // MODE_ERRORED on the all-files operation means the app has no all-files access.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Cleared so the root is worked out again from the external dir just added; reset again in
        // finally.
        StorageMounts.externalRoot = null;
        File root = StorageMounts.getExternalStorageRoot(app);
        // the app's data kept internal so far, where the Governors tab saves a tuning
        Preferences.init(app);
        // "0" keeps the app's data internal before the test moves it.
        Preferences.putString(key, "0");
        ActivityController<cpu_tabs> tabs = TabTestSupport.open("govs");
        CpuGovernorsFragment governors = TabTestSupport.shown(tabs.get(), CpuGovernorsFragment.class);
        // The governor list gets its adapter only after the tab has loaded its values.
        TabTestSupport.waitFor(() -> ((ListView) governors.rootView.findViewById(R.id.governor_settings)).getAdapter() != null);
        // Saved under the name "moved", the tuning becomes governors/interactive.moved in the data
        // path.
        TabTestSupport.saveAs(tabs.get(), "moved");
        File internal = new File(Preferences.getDataPath(app) + "/governors/interactive.moved");
        // A dialog follows the save; once it appears, the file is written.
        TabTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(internal.exists());
        try {
            // the external storage's root is a file: nothing can be written under it
            try (Stream<Path> files = Files.walk(root.toPath())) {
                // Reverse order sorts each path after its children, so files and subfolders are
                // deleted before their folders.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
            // A one-byte file now sits where the root folder was, so nothing can be created
            // beneath it.
            Files.write(root.toPath(), new byte[1]);
            // External storage chosen on the General page: after the progress dialog of the move, the question
            AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
            lib3c_ui_settings settings = general();
            choose(settings, R.string.PREFSKEY_APP_DATA, "1");
            // The move first shows a progress dialog; the wait ends at the first other new dialog,
            // the no-access question.
            TabTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != saved && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(settings.getString(R.string.text_no_access, root.getPath()), shadowOf(asked).getMessage().toString());
            // the all-files access screen was opened, and the question's OK opens the app's system settings
            assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
            asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
            // the move failed: the choice, stored and shown, stays internal, where the tuning is
            assertEquals("0", Preferences.getString(key, null));
            assertEquals("0", ((ListPreference) ((PreferenceFragmentCompat) page(settings)).findPreference(key)).getValue());
            assertTrue(internal.exists());

            // access given: External chosen again takes the tuning to the app's folder there
            Files.delete(root.toPath());
            choose(settings, R.string.PREFSKEY_APP_DATA, "1");
            // The external data folder is the package name under the external root.
            String external = root + "/" + app.getPackageName();
            File moved = new File(external + "/governors/interactive.moved");
            // The move is done once the tuning exists at the new place and is gone from the old
            // one.
            TabTestSupport.waitFor(() -> moved.exists() && !internal.exists());
            assertEquals(external, Preferences.getDataPath(app));

            // changed behind the tab, then the tab's load finds the tuning there
            Files.write(new File(hispeed).toPath(), "1500000\n".getBytes());
            shadowOf(tabs.get()).clickMenuItem(R.id.menu_load);
            TabTestSupport.chooseFile("interactive.moved");
            // Loading the tuning from its new external place writes its hispeed value back.
            TabTestSupport.waitFor(() -> "1200000".equals(SysFs.readString(hispeed)));
        } finally {
            // Restores the sysfs value, closes the main screen and clears the cached root whether
            // or not the test passed.
            Files.write(new File(hispeed).toPath(), "1200000\n".getBytes());
            tabs.pause().stop().destroy();
            StorageMounts.externalRoot = null;
        }
    }

    @Test
    public void navigationListOpensItsScreensAndTheGeneralPageResetsIt() {
        Context app = RuntimeEnvironment.getApplication();
        // one other app of the suite is installed, the others are not
        ActivityInfo explorer = new ActivityInfo();
        // One installed activity from another app of the suite, with its own label.
        explorer.packageName = PackageNames.explorerPackage;
        explorer.name = "lib3c.app.explorer.explorer";
        explorer.nonLocalizedLabel = "Explorer";
        shadowOf(app.getPackageManager()).addOrUpdateActivity(explorer);
        // as on a phone, starting a screen that is not there fails
        shadowOf((Application) app).checkActivities(true);
        lib3c_ui_settings activity = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.navigation_list);
        // The navigation list gets its adapter later, so the test waits for it.
        TabTestSupport.waitFor(() -> list.getExpandableListAdapter() != null);

        // home opens it, with every screen of the app (the phone has all they need) and the installed app's, each section open
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // it slides open over the frames drawn meanwhile (Robolectric draws none: each frame's step runs here)
        DrawerLayout drawer = activity.findViewById(R.id.navigation_drawer);
        // Up to 50 steps of 20 ms, about one second; computeScroll moves the drawer one step each
        // time, since no frames are drawn.
        for (int frame = 0; frame < 50 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        int shortcuts = 0;
        // The expected count is every shortcut of this app that opens an activity.
        for (ShortcutItem item : at_application.shortcutProvider.getAllShortcuts()) {
            if (item.activityClass != null)
                shortcuts++;
        }
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<Integer> positions = new ArrayList<>();
        int summary = -1;
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            // Every group must be expanded.
            assertTrue(list.isGroupExpanded(group));
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                ShortcutItem item = (ShortcutItem) adapter.getChild(group, child);
                // performItemClick uses flat list positions, so each child's packed position is
                // converted.
                positions.add(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
                if ("summary".equals(item.extraValue))
                    summary = positions.get(positions.size() - 1);
                // another app's entry: the installed one, with its own label
                if (item.activityClass == null)
                    assertEquals("Explorer", ((TextView) adapter.getChildView(group, child, false, null, list)).getText().toString());
            }
        }
        // Every shortcut of this app plus the one installed app's entry.
        assertEquals(shortcuts + 1, positions.size());

        // each item opens its screen
        List<String> screens = new ArrayList<>();
        for (int position : positions) {
            // Each click must start a screen; with activity checking on, a screen that cannot be
            // resolved would fail here.
            list.performItemClick(null, position, 0);
            screens.add(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(screens.contains(explorer.name));
        // and its place is kept
        list.performItemClick(null, summary, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(cpu_tabs.class.getName(), opened.getComponent().getClassName());
        assertEquals("summary", opened.getStringExtra("ccc71.at.cpu_id"));
        // The low 16 bits of the saved int hold the clicked flat position; for example, a stored
        // 0x00030007 masks to 7.
        assertEquals(summary, Preferences.getSharedPreferences().getInt("PREFS.NAV.BAR.ITEM.POSITIONS", -1) & 0xFFFF);

        // the General page's reset entry forgets it
        lib3c_ui_settings settings = general();
        ((lib3c_general_fragment) page(settings)).findPreference(settings.getString(R.string.PREFSKEY_RESET_NAV_BAR)).performClick();
        // The reset entry removes the saved key altogether instead of writing a default.
        assertFalse(Preferences.getSharedPreferences().contains("PREFS.NAV.BAR.ITEM.POSITIONS"));
    }
}
