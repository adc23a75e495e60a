/*
 * Drives the help page of lib3c_ui_settings in Robolectric. Export shares a file through a chooser
 * intent. Import picks a file with ACTION_OPEN_DOCUMENT and asks for confirmation, then either
 * restores settings and profiles or refuses with a toast. setUp installs a DefaultSettingsHandler
 * and initialises Preferences before building the activity, so each test starts on a freshly built
 * help page. Import, debug logging and the support request all finish on other threads, so the
 * tests poll with waitFor, which alternates short sleeps with running the main looper. importFile
 * returns as soon as the import is confirmed, and the caller waits for whichever outcome it
 * expects.
 */
package lib3c.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.core.DebugSettings;
import app.core.DefaultSettingsHandler;
import app.core.Preferences;
import app.core.ProfileEntry;
import app.core.SettingsStore;

import ccc71.at.at_application;
import ccc71.st.cpu.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import lib3c.ui.settings.fragments.lib3c_help_fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The help page's export and import: the settings and profiles come back; a file that is no export
 * is refused. Its Version entry shows the manifest's version; its debug log goes into the support request.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsExportTest {
    /**
     * Application context, settings activity and its help fragment, all assigned in setUp before
     * each test.
     */
    private Context app;
    private lib3c_ui_settings activity;
    private lib3c_help_fragment help;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The handler is a static field, so it is replaced before the activity is built; otherwise
        // a handler left by an earlier test class could remain.
        at_application.settingsHandler = new DefaultSettingsHandler();
        Preferences.init(app);
        Intent intent = new Intent(app, lib3c_ui_settings.class)
                .putExtra(":android:show_fragment", lib3c_help_fragment.class.getName());
        activity = Robolectric.buildActivity(lib3c_ui_settings.class, intent).setup().get();
        idle();
        help = (lib3c_help_fragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread until done holds (the import works on its own thread). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds; the condition is checked before each
        // sleep, so a condition already true costs no wait.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // A timeout shows up as a failed assertion rather than a silent return.
        assertTrue(done.getAsBoolean());
    }

    private static void saveProfile(SettingsStore store, String name) {
        // A new ProfileEntry with only a name is passed to saveSettings, which adds it to the
        // store's profiles.
        ProfileEntry entry = new ProfileEntry(null);
        entry.name = name;
        store.saveSettings(entry);
    }

    private static ArrayList<String> profileNames(SettingsStore store) {
        ArrayList<String> names = new ArrayList<>();
        // Each profile becomes "lastRun:name", so comparing the lists catches a changed name, a
        // changed lastRun, an added or a lost profile, or a new order.
        for (ProfileEntry entry : store.getProfiles())
            names.add(entry.lastRun + ":" + entry.name);
        return names;
    }

    /** Picks file in the import's file chooser and confirms the import, as the user does. */
    private void importFile(Uri file) {
        help.findPreference("support_import").performClick();
        // The click started an activity for result; it must be the system document picker.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        // The picker never runs here, so its answer, the chosen file's Uri, is delivered straight
        // to the fragment.
        help.onActivityResult(1354, Activity.RESULT_OK, new Intent().setData(file));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.import_settings_confirm), shadowOf(confirm).getMessage().toString());
        // Confirming starts the import; nothing is awaited here.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void exportThenImportRestoresSettingsAndProfiles() throws Exception {
        SettingsStore store = new SettingsStore(app, 0);
        saveProfile(store, "Gaming");
        saveProfile(store, "Battery");
        Preferences.settings.edit().putString(Preferences.KEY_TEMPERATURE_UNIT, "1").commit();
        // Taken before the export: after the import the profiles must match this list exactly.
        ArrayList<String> exported = profileNames(store);

        help.findPreference("support_export").performClick();
        // Export starts a chooser; the share intent is inside it as EXTRA_INTENT and carries the
        // file's Uri as EXTRA_STREAM.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // the provider's root_files mapping: the exported file itself
        File file = new File(uri.getPath().substring("/root_files".length()));
        assertTrue(file.length() > 0);

        // changed again after the export
        Preferences.settings.edit().putString(Preferences.KEY_TEMPERATURE_UNIT, "0").putString("extra", "x").commit();
        // A third profile and a renamed first one; the import must drop "Night" and bring back the
        // original name.
        saveProfile(store, "Night");
        ProfileEntry first = store.getProfiles().get(0);
        first.name = "Renamed";
        store.saveSettings(first);

        importFile(Uri.fromFile(file));
        // done once the open screens are recreated with what was imported (the profiles come after the settings)
        waitFor(activity::isDestroyed);
        assertEquals(1, Preferences.getTempUnit(app));
        // "extra" is gone, so the import replaces the stored settings rather than merging into
        // them.
        assertEquals(null, Preferences.getString("extra", null));
        assertEquals(exported, profileNames(store));
        store.close();
    }

    @Test
    public void fileThatIsNoExportIsRefused() throws Exception {
        SettingsStore store = new SettingsStore(app, 0);
        saveProfile(store, "Gaming");
        Preferences.settings.edit().putString(Preferences.KEY_TEMPERATURE_UNIT, "1").commit();
        File file = new File(app.getCacheDir(), "notes.txt");
        // A few numbers as plain text: readable, but not in any export format.
        Files.write(file.toPath(), "1512000 1200000\n".getBytes(StandardCharsets.UTF_8));

        importFile(Uri.fromFile(file));
        // The refusal is only signalled by a toast, so the test waits until one appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.import_settings_failed), ShadowToast.getTextOfLatestToast());
        // nothing changed
        assertEquals(1, Preferences.getTempUnit(app));
        assertEquals(1, store.getProfiles().size());
        assertNotNull(store.getProfiles().get(0).name);
        store.close();
    }

    @Test
    public void versionThenDebugLogWhichGoesWithTheSupportRequest() throws Exception {
        File log = new File(app.getFilesDir(), "debug.log");
        try {
            // the version, as the manifest gives it, in the Version dialog and the request's subject
            String version = app.getString(R.string.app_name) + " 1.0";
            help.findPreference("support_version").performClick();
            assertEquals(version, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            help.findPreference("support_debug").performClick();
            // Starting the debug log shows a toast naming the log file's full path.
            assertEquals(app.getString(R.string.support_debug_started, log.getPath()), ShadowToast.getTextOfLatestToast());
            // Once logging has started, the debug entry is removed from the page.
            assertNull(help.findPreference("support_debug"));
            // The log file is created in the background, so the test waits for it to exist before
            // building the request.
            waitFor(log::exists);

            help.findPreference("support_request").performClick();
            // The request is built off the UI thread; peekNextStartedActivity waits without taking
            // the intent that is read next.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(version, mail.getStringExtra(Intent.EXTRA_SUBJECT));
            // The support zip is written under the files dir as support/<package>_support.zip; the
            // log is stored under its absolute path minus the leading slash.
            try (ZipFile zip = new ZipFile(new File(app.getFilesDir(), "support/" + app.getPackageName() + "_support.zip"))) {
                assertNotNull(zip.getEntry(log.getPath().substring(1)));
            }
        } finally {
            // Clears the static debug log in every case, so later tests do not go on logging.
            DebugSettings.debugLog = null;
        }
    }
}
