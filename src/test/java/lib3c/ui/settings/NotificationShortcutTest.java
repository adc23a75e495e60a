/*
 * Checks in Robolectric that the notification page's shortcut entry posts the shortcut
 * notification once the chooser returns, that a boot broadcast brings it back, and that a second
 * click removes it. The app only asks for lib3c_shortcut_service to start, so runShortcutService
 * takes that queued start and runs the service by hand before the notification manager's shadow is
 * read. Each click or broadcast that should reach the service must be followed by exactly one
 * runShortcutService, because each call uses up one queued start.
 */
package lib3c.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.Preference;

import app.core.ServiceAction;

import ccc71.st.cpu.R;
import ccc71.st.cpu.settings;

import lib3c.app.cpu_manager.activities.cpu_tabs;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

/** The notification shortcut, switched on and off on the notification settings page, and brought back at boot. */
@RunWith(RobolectricTestRunner.class)
public class NotificationShortcutTest {
    /** Runs the next start of the shortcut service, waiting for it as it may come from a background task. */
    private static void runShortcutService() throws InterruptedException {
        // At most 200 rounds, sleeping 50 ms only when nothing was queued, so a missing start
        // fails after roughly ten seconds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedService takes the intent off the queue, so a start for some other
            // service is dropped here and the loop moves on.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && lib3c_shortcut_service.class.getName().equals(started.getComponent().getClassName())) {
                // The service is created and given one start command with the real intent, so it
                // sees the same extras the app sent.
                Robolectric.buildService(lib3c_shortcut_service.class, started).create().startCommand(0, 1);
                // Idling again lets work the service posted to the main thread finish before the
                // caller asserts on the notification.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            // An unrelated intent loops again at once; only an empty queue waits, giving a
            // background task time to issue the start.
            if (started == null)
                Thread.sleep(50);
        }
        throw new AssertionError("the shortcut service was not started");
    }

    @Test
    public void notificationShortcutOnAndOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Granted up front so the outcome depends on the shortcut code and not on the notification
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        // The show_fragment extra opens the settings activity straight on the notification page
        // instead of its header list.
        Intent open = new Intent(context, settings.class).putExtra(":android:show_fragment", lib3c_base_notification_fragment.class.getName());
        settings activity = Robolectric.buildActivity(settings.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The shown page is the fragment held in settings_container; its shortcutPreference field
        // is read directly.
        lib3c_base_notification_fragment page = (lib3c_base_notification_fragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        Preference shortcut = page.shortcutPreference;
        assertTrue(shortcut.isEnabled());
        assertEquals(activity.getString(R.string.prefs_shortcut_notif), shortcut.getTitle().toString());

        // on: the entry opens the shortcut chooser, which answers with the chosen shortcut (the Summary tab)
        shortcut.performClick();
        // The click started an activity for result, which the shadow recorded instead of launching
        // it.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("lib3c.ui.shortcuts.lib3c_shortcut_create", chooser.intent.getComponent().getClassName());
        // The chooser's answer is handed back to the activity by hand: RESULT_OK with the shortcut
        // ID extra set to 18.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("ccc71.shortcut.ID", 18));
        runShortcutService();
        // The notification is looked up by ServiceAction.NOTIFICATION_ID; the boot and off steps
        // check the same id.
        Notification shown = notifications.getNotification(ServiceAction.NOTIFICATION_ID);
        assertNotNull(shown);
        assertEquals(activity.getString(R.string.text_summary), shown.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, i.e. what a
        // tap would start.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(cpu_tabs.class.getName(), opens.getComponent().getClassName());
        assertEquals("summary", opens.getStringExtra("ccc71.at.cpu_id"));
        // The entry's title now offers removal, so the same entry acts as the off switch later.
        assertEquals(activity.getString(R.string.prefs_shortcut_notif_remove), shortcut.getTitle().toString());

        // at boot, the receiver brings it back
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The boot broadcast is limited to the app's own package, so only its receivers get it.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        runShortcutService();
        assertNotNull(notifications.getNotification(ServiceAction.NOTIFICATION_ID));

        // off: the same entry removes it
        shortcut.performClick();
        runShortcutService();
        // After the second click and one more service run, no notification is left under the
        // shortcut id.
        assertNull(notifications.getNotification(ServiceAction.NOTIFICATION_ID));
        assertEquals(activity.getString(R.string.prefs_shortcut_notif), shortcut.getTitle().toString());
    }
}
