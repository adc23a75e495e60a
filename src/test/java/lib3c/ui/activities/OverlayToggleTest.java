package lib3c.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.core.ShortcutItem;

import ccc71.st.cpu.R;

import lib3c.overlay.widget.service.lib3c_overlay_widget_service;
import lib3c.ui.lib3c_shortcuts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The overlay toggle shortcut (109) on the phone stand-in: the first time it shows the overlay
 * widget with the stand-in's CPU frequency, the second time it stops the overlay's service, which
 * takes the window away.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayToggleTest {
    private static Intent toggleIntent(Context context) {
        for (ShortcutItem item : new lib3c_shortcuts().getAllShortcuts()) {
            if (item.type == 109)
                return item.getIntent(context);
        }
        throw new AssertionError("no overlay toggle shortcut");
    }

    @Test
    public void toggleShowsTheValuesThenStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user gave the app leave to draw over other apps
        ShadowSettings.setCanDrawOverlays(true);
        Intent toggle = toggleIntent(app);
        assertEquals("lib3c.overlay.toggle", toggle.getAction());

        // on: the overlay's service is started
        Robolectric.buildActivity(tweak_overlay.class, toggle).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(lib3c_overlay_widget_service.class.getName(), start.getComponent().getClassName());
        ServiceController<lib3c_overlay_widget_service> controller = Robolectric.buildService(lib3c_overlay_widget_service.class, start).create().startCommand(0, 1);
        lib3c_overlay_widget_service service = controller.get();

        // it loads its settings, builds its window and reads the values
        TextView topLeft = null;
        for (int i = 0; i < 200 && (topLeft == null || topLeft.getText().length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (service.layout != null)
                topLeft = service.layout.findViewById(R.id.overlay_top_left);
        }
        // the top-left slot shows the CPU frequency by default: the stand-in's 4 cores at 900 MHz
        // and 4 at 1400 MHz; the slots and rows left empty are not shown
        assertEquals("1150 MHz", topLeft.getText().toString());
        assertEquals(View.VISIBLE, topLeft.getVisibility());
        assertEquals(View.GONE, service.layout.findViewById(R.id.overlay_top_center).getVisibility());
        assertEquals(View.GONE, service.layout.findViewById(R.id.overlay_row_bottom).getVisibility());
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View window = service.layout;
        assertTrue(windows.getViews().contains(window));

        // off: the service is stopped, and the window goes with it
        Robolectric.buildActivity(tweak_overlay.class, toggle).setup();
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(lib3c_overlay_widget_service.class.getName(), stop.getComponent().getClassName());
        controller.destroy();
        assertNull(service.layout);
        assertFalse(windows.getViews().contains(window));
    }
}
