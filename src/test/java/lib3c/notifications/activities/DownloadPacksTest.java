/*
 * Drives the icon pack pages against a PackServer that is started on stubs/packs/www before each
 * test and stopped after it. Each test polls with waitFor, which idles the main looper between
 * checks because the pages fill in from background work. The first test installs version 1 of the
 * sample pack, clicks the row's button to download and install it, then clicks again to remove it.
 * The others put a folder where the pack's cached image belongs, and run the packs screen with
 * only an ordinary app installed.
 */
package lib3c.notifications.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.core.PackEntry;
import app.core.Preferences;

import ccc71.st.cpu.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import packserver.PackServer;

/**
 * The icon packs download page on the pack server stand-in (stubs/packs), whose list offers the
 * sample pack at version 2: its row downloads the pack's file and installs it (ActionTask2 kind
 * 10), after which the row's button removes the pack (MultiTask kind 3). The packs screen (ActionTask2
 * kind 11) lists icon packs only. A row gets its button even when its image cannot be opened.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPacksTest {
    /**
     * A new server is started for each test, and its url is the base of the expected download
     * address.
     */
    private PackServer server;

    @Before
    public void setUp() throws Exception {
        server = PackServer.start(new File("stubs/packs/www"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks the condition every 20 ms for up to 20000 ms, idling the main looper each round so
     * that callbacks posted by background work are delivered. It fails with "timed out" when the
     * deadline passes and the condition is still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aRowInstallsItsPackThenRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone has version 1 of the sample pack
        PackageInfo old = new PackageInfo();
        old.packageName = "ccc71.bmw.icons.sample";
        old.versionCode = 1;
        old.applicationInfo = new ApplicationInfo();
        old.applicationInfo.packageName = old.packageName;
        // Installed at version 1 so that the server's version 2 is newer, which is what makes the
        // row offer a download.
        shadowOf(app.getPackageManager()).installPackage(old);

        lib3c_download_packs activity = Robolectric.buildActivity(lib3c_download_packs.class).setup().get();
        TableLayout table = activity.findViewById(R.id.package_list);
        // the pack's row: its icon, its name, its button (offering the newer version), then its progress bar
        waitFor(() -> table.getChildCount() == 2 && ((TableRow) table.getChildAt(0)).getChildAt(2).getTag() != null);
        TableRow row = (TableRow) table.getChildAt(0);
        assertEquals("Sample icons", ((TextView) row.getChildAt(1)).getText().toString());
        View button = row.getChildAt(2);
        // The button's tag is the PackEntry whose url points at the pack's apk on this test's
        // server.
        assertEquals(server.url + "/ccc71.bmw.icons.sample.apk", ((PackEntry) button.getTag()).url);
        // Listeners are compared by identity, so the button's state is read from which of the
        // activity's two listeners is attached.
        assertSame(activity.downloadListener, shadowOf(button).getOnClickListener());

        // downloaded, installed, its file deleted; the button now removes the pack
        button.performClick();
        // The toast marks the end of download and install, and its text must be the download-ok
        // string.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.text_download_pack_ok), ShadowToast.getTextOfLatestToast());
        assertSame(activity.cancelListener, shadowOf(button).getOnClickListener());
        // Once done, the progress row is hidden and the downloaded apk is gone from the packs
        // folder under the data path.
        assertEquals(View.GONE, table.getChildAt(1).getVisibility());
        assertFalse(new File(Preferences.getDataPath(activity) + "/packs/ccc71.bmw.icons.sample.apk").exists());

        // removed: the button offers the download again
        button.performClick();
        // Removal also runs in the background, so the test waits for downloadListener to be
        // attached again instead of asserting at once.
        waitFor(() -> shadowOf(button).getOnClickListener() == activity.downloadListener);
    }

    @Test
    public void aPackWhoseImageCannotBeOpenedStillGetsItsButton() throws Exception {
        // a folder stands where the pack's image is kept, so the image cannot be opened
        Application app = RuntimeEnvironment.getApplication();
        // mkdirs returns true only when it created the folder, so this also proves nothing stood
        // at that path before.
        assertTrue(new File(app.getApplicationInfo().dataDir + "/cache/sample_icons.png").mkdirs());

        lib3c_download_packs activity = Robolectric.buildActivity(lib3c_download_packs.class).setup().get();
        TableLayout table = activity.findViewById(R.id.package_list);
        waitFor(() -> table.getChildCount() == 2 && ((TableRow) table.getChildAt(0)).getChildAt(2).getTag() != null);
        assertSame(activity.downloadListener, shadowOf(((TableRow) table.getChildAt(0)).getChildAt(2)).getOnClickListener());
    }

    @Test
    public void thePacksScreenListsNoOrdinaryAppAndWithNoPackOpensTheDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone has an ordinary app and no icon pack
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.notes";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(other);
        // The ordinary app gets a label and an icon, so its absence from the list cannot come from
        // missing details.
        shadowOf(app.getPackageManager()).setApplicationIcon(other.packageName, new ColorDrawable());

        lib3c_notification_packs packs = Robolectric.buildActivity(lib3c_notification_packs.class).setup().get();
        // The screen finishes itself once it finds no pack, so isFinishing tells the test the scan
        // is over. The list is then empty and the next started activity is the download page.
        waitFor(packs::isFinishing);
        assertTrue(packs.availablePacks.isEmpty());
        assertEquals(lib3c_download_packs.class.getName(), shadowOf(packs).getNextStartedActivity().getComponent().getClassName());
    }
}
