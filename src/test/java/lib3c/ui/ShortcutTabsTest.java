/*
 * Builds cpu_tabs from every shortcut that opens it with an extra value and whose requirement
 * holds. After waiting for the pager, it checks that the shown tab's tag equals the extra value.
 * The values reached are collected and must include the five tabs named at the end.
 */
package lib3c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.core.ShortcutItem;
import app.core.ShortcutProvider;
import app.core.TabPagerAdapter;

import ccc71.at.at_application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib3c.app.cpu_manager.activities.cpu_tabs;
import lib3c.lib3c_root;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen's tab shortcuts, as the app's ShortcutProvider builds them, open the main screen on their tab (on the phone stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTabsTest {
    private static void waitForTabs(cpu_tabs screen) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper until pager is set.
        // One more idle then lets the pager settle on its item.
        for (int i = 0; i < 200 && screen.pager == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabShortcutsReachTheirTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // checkRoot runs before the requirement checks so that root-only tabs such as govs can
        // pass them.
        lib3c_root.checkRoot();
        ShortcutProvider provider = at_application.shortcutProvider;
        List<String> reached = new ArrayList<>();
        for (ShortcutItem item : provider.getAllShortcuts()) {
            if (item.activityClass != cpu_tabs.class || item.extraValue == null || !provider.isRequirementFullfilled(context, item))
                continue;
            ActivityController<cpu_tabs> controller = Robolectric.buildActivity(cpu_tabs.class, item.getIntent(context)).setup();
            cpu_tabs screen = controller.get();
            waitForTabs(screen);
            // The pager's current item is mapped through getRealPosition to an index into tabs
            // before that tab's tag is read.
            int shown = ((TabPagerAdapter) screen.pager.getAdapter()).getRealPosition(screen.pager.getCurrentItem());
            assertEquals(item.extraValue, screen.tabs.get(shown).tag);
            reached.add(item.extraValue);
            // Each screen is destroyed before the next one is built.
            controller.pause().stop().destroy();
        }
        // the tabs every phone has, and the governors with root (the runner's su)
        assertTrue(reached.toString(), reached.containsAll(Arrays.asList("summary", "graphics", "cpu", "profiler", "govs")));
    }
}
