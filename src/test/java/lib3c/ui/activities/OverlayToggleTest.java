/*
 * Drives the overlay widget through its toggle shortcut. switchOn grants the overlay permission,
 * launches tweak_overlay with shortcut 109's intent and builds the started
 * lib3c_overlay_widget_service by hand. shown then idles until the top-left slot has text. The
 * tests cover the values and stopping, hiding on status-bar insets when full-screen display is
 * off, and a font size typed on overlay_widget_prefs reaching the running service.
 */
package lib3c.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.core.Preferences;
import app.core.ShortcutItem;

import ccc71.st.cpu.R;

import lib3c.app.cpu_manager.activities.TabTestSupport;
import lib3c.overlay.widget.prefs.overlay_widget_prefs;
import lib3c.overlay.widget.service.lib3c_overlay_widget_service;
import lib3c.ui.lib3c_shortcuts;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_edit_text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The overlay toggle shortcut (109) on the phone stand-in: the first time it shows the overlay
 * widget with the stand-in's CPU frequency, the second time it stops the overlay's service, which
 * takes the window away. Unless it is set to show over full-screen apps, the overlay hides while
 * the status bar is hidden; its text size is typed on its settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayToggleTest {
    private static Intent toggleIntent(Context context) {
        // Scans lib3c_shortcuts for type 109 and returns its intent, failing with an
        // AssertionError when there is none.
        for (ShortcutItem item : new lib3c_shortcuts().getAllShortcuts()) {
            if (item.type == 109)
                return item.getIntent(context);
        }
        throw new AssertionError("no overlay toggle shortcut");
    }

    /** Runs the service started, until its top-left slot shows a value. */
    private static TextView shown(ServiceController<lib3c_overlay_widget_service> controller) throws Exception {
        lib3c_overlay_widget_service service = controller.get();
        TextView topLeft = null;
        // Runs up to 200 rounds of 50 ms. layout may still be null in early rounds, so the slot is
        // looked up only once layout exists. If time runs out, the view returned may be null or
        // empty.
        for (int i = 0; i < 200 && (topLeft == null || topLeft.getText().length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (service.layout != null)
                topLeft = service.layout.findViewById(R.id.overlay_top_left);
        }
        return topLeft;
    }

    /** The overlay switched on with the toggle shortcut, its service running. */
    private static ServiceController<lib3c_overlay_widget_service> switchOn(Application app) {
        // the user gave the app leave to draw over other apps
        ShadowSettings.setCanDrawOverlays(true);
        Intent toggle = toggleIntent(app);
        assertEquals("lib3c.overlay.toggle", toggle.getAction());

        // on: the overlay's service is started
        Robolectric.buildActivity(tweak_overlay.class, toggle).setup();
        // Robolectric only records the start, so the recorded intent is used to build the service
        // and give it start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(lib3c_overlay_widget_service.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildService(lib3c_overlay_widget_service.class, start).create().startCommand(0, 1);
    }

    @Test
    public void toggleShowsTheValuesThenStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<lib3c_overlay_widget_service> controller = switchOn(app);
        lib3c_overlay_widget_service service = controller.get();

        // it loads its settings, builds its window and reads the values
        TextView topLeft = shown(controller);
        // the top-left slot shows the CPU frequency by default: the stand-in's 4 cores at 900 MHz
        // and 4 at 1400 MHz; the slots and rows left empty are not shown
        assertEquals("1150 MHz", topLeft.getText().toString());
        assertEquals(View.VISIBLE, topLeft.getVisibility());
        assertEquals(View.GONE, service.layout.findViewById(R.id.overlay_top_center).getVisibility());
        assertEquals(View.GONE, service.layout.findViewById(R.id.overlay_row_bottom).getVisibility());
        // The shadow window manager lists the views added, and the layout must be among them while
        // the service runs.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View window = service.layout;
        assertTrue(windows.getViews().contains(window));

        // off: the service is stopped, and the window goes with it
        Robolectric.buildActivity(tweak_overlay.class, toggleIntent(app)).setup();
        // The second launch asks for the service to stop, and destroy is called by hand to run
        // onDestroy.
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(lib3c_overlay_widget_service.class.getName(), stop.getComponent().getClassName());
        controller.destroy();
        // After onDestroy the layout field is cleared and the window is removed.
        assertNull(service.layout);
        assertFalse(windows.getViews().contains(window));
    }

    private static WindowInsetsCompat statusBar(boolean visible) {
        // Builds insets that set only the status bar's visibility, for dispatching to the layout.
        return new WindowInsetsCompat.Builder().setVisible(WindowInsetsCompat.Type.statusBars(), visible).build();
    }

    @Test
    public void hidesWhileTheStatusBarIsHidden() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user unchecked "Show over full-screen apps"
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.PREFSKEY_OVERLAY_WIDGET_FULLSCREEN), false).commit();
        ServiceController<lib3c_overlay_widget_service> controller = switchOn(app);
        lib3c_overlay_widget_service service = controller.get();
        shown(controller);

        // a full-screen app hides the status bar: the overlay hides and stops refreshing
        ViewCompat.dispatchApplyWindowInsets(service.layout, statusBar(false));
        assertEquals(View.INVISIBLE, service.overlayView.getVisibility());
        assertEquals(View.INVISIBLE, service.backgroundView.getVisibility());
        // The refresh callback is no longer queued on the handler, so updates pause while the
        // overlay is hidden.
        assertFalse(service.handler.hasCallbacks(service.refresh));

        // the status bar is back: so is the overlay, refreshed
        ViewCompat.dispatchApplyWindowInsets(service.layout, statusBar(true));
        assertEquals(View.VISIBLE, service.overlayView.getVisibility());
        assertEquals(View.VISIBLE, service.backgroundView.getVisibility());
        // Once visible again, refresh is queued on the handler once more.
        assertTrue(service.handler.hasCallbacks(service.refresh));
    }

    @Test
    public void textSizeTypedOnTheSettingsPageResizesTheOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<lib3c_overlay_widget_service> controller = switchOn(app);
        TextView topLeft = shown(controller);
        // scaledDensity turns sp into pixels, so the default 12 sp reads as 12 × density.
        float density = app.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(12 * density, topLeft.getTextSize(), 0.01f);

        // the overlay's settings page, its text size entry: 20 typed, then OK
        Intent intent = new Intent(app, lib3c_ui_settings.class).putExtra(":android:show_fragment", overlay_widget_prefs.class.getName());
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        overlay_widget_prefs page = (overlay_widget_prefs) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        page.findPreference(app.getString(R.string.PREFSKEY_OVERLAY_WIDGET_FONT_SIZE)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        lib3c_edit_text size = TabTestSupport.find(dialog.getWindow().getDecorView(), lib3c_edit_text.class);
        // The dialog opens with the current size, 12.
        assertEquals("12", size.getText().toString());
        size.setText("20");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK stores the typed size as the string "20".
        assertEquals("20", Preferences.getString(app.getString(R.string.PREFSKEY_OVERLAY_WIDGET_FONT_SIZE), null));

        // the overlay's service is started again, and takes the new size
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(lib3c_overlay_widget_service.class.getName(), restart.getComponent().getClassName());
        controller.withIntent(restart).startCommand(0, 2);
        // topLeft is looked up again each round in case the layout was rebuilt. The loop compares
        // exactly, while the final assert allows 0.01 px.
        for (int i = 0; i < 200 && topLeft.getTextSize() != 20 * density; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            topLeft = controller.get().layout.findViewById(R.id.overlay_top_left);
        }
        assertEquals(20 * density, topLeft.getTextSize(), 0.01f);
    }
}
