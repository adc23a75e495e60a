/*
 * Replaces /system/bin/su with a script that prints a denial and exits 1. It then opens cpu_tabs
 * with no tab extra and checks that the govs, thermald and mpd tabs are left out, while the others
 * are present and each can be selected and shown. setUp keeps the original su bytes and tearDown
 * writes them back, so tests in other classes get the working su again.
 */
package lib3c.app.cpu_manager.activities;

import static lib3c.app.cpu_manager.activities.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.core.TabInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen on the phone stand-in (stubs/device/run) when its su refuses, as on a phone
 * without root or when the user denies it. A class of its own: what the app found about the device
 * without root stays for the rest of the process.
 */
@RunWith(RobolectricTestRunner.class)
public class NoRootTabsTest {
    private static final Path SU = Paths.get("/system/bin/su");

    private byte[] phoneSu;

    @Before
    public void setUp() throws Exception {
        phoneSu = Files.readAllBytes(SU);
        // The script writes the refusal to stderr and exits with status 1.
        Files.write(SU, "#!/bin/sh\necho 'su: permission denied' >&2\nexit 1\n".getBytes());
    }

    @After
    public void tearDown() throws Exception {
        Files.write(SU, phoneSu);
    }

    @Test
    public void theRootTabsStayOutAndTheOthersOpen() {
        ActivityController<cpu_tabs> controller = Robolectric.buildActivity(cpu_tabs.class,
                new Intent(RuntimeEnvironment.getApplication(), cpu_tabs.class)).setup();
        cpu_tabs activity = controller.get();
        waitFor(() -> activity.pager != null);

        List<String> tags = new ArrayList<>();
        for (TabInfo info : activity.tabs)
            tags.add(info.tag);
        // The tag list is the failure message, so a failing run shows which tabs were built.
        assertFalse(tags.toString(), tags.contains("govs") || tags.contains("thermald") || tags.contains("mpd"));
        assertTrue(tags.toString(), tags.containsAll(Arrays.asList("summary", "graphics", "cpu", "gpu", "times", "profiler")));
        // Selecting each tag must move the pager to that tab's own index, which ties the order of
        // activity.tabs to the pager's pages. shown then waits for the fragment to sit as a page.
        for (int i = 0; i < activity.tabs.size(); i++) {
            activity.selectTab(activity.tabs.get(i).tag);
            assertEquals(i, activity.pager.getCurrentItem());
            TabTestSupport.shown(activity, activity.tabs.get(i).fragmentClass);
        }
        // Takes the activity through the end of its lifecycle so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
