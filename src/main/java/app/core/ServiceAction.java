/*
 * Performs one action inside a constructor and keeps only its kind and context. The (kind,
 * context) form rebuilds or removes the shortcut notification of the service it is given, so
 * context must be that Service. The thermal form hands a root script to MpConfigurator on a new
 * thread. The database form writes pending icon rows at once, on the calling thread.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

import ccc71.at.at_application;
import ccc71.st.cpu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Work done at once by the constructor, picked by kind. Kind 11 is the notification shortcut of
 * lib3c_shortcut_service: the shortcut chosen in the notification settings (AppPaths.findShortcutId,
 * an id of the Application's ShortcutProvider) is shown as an ongoing notification that opens it;
 * with none chosen, the notification is removed and the service stops.
 */
public final class ServiceAction {
    /**
     * Every update uses this same id, so notify replaces the notification already shown instead of
     * adding another.
     */
    public static final int NOTIFICATION_ID = 11;
    /** The "general" notification channel, as in the notification settings. */
    public static final String CHANNEL_ID = "general";

    public final int kind;
    public final Context context;

    public ServiceAction(int kind, Context context) {
        this.kind = kind;
        this.context = context;
        // Runs on every construction; when no shortcut is chosen, context is cast to Service to
        // stop it, so it must be the running service.
        updateShortcut();
    }

    /** Kind 1: restarts the thermal daemon (thermal-engine or thermald) through root, in the background. */
    public ServiceAction(ThermalFragment fragment, int kind) {
        this.kind = kind;
        this.context = fragment.getAppContext();
        // The script stops and starts both daemon names, so whichever one the device has is
        // restarted. The new thread keeps the root calls off the caller's thread.
        new Thread(new MpConfigurator("stop thermal-engine\nstart thermal-engine\nstop thermald\nstart thermald\n", true)).start();
    }

    private void updateShortcut() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShortcutItem item = findShortcut(AppPaths.findShortcutId(context));
        if (item == null) {
            // With no shortcut, the ongoing notification is cancelled and the service stops
            // itself, leaving nothing shown.
            manager.cancel(NOTIFICATION_ID);
            ((Service) context).stopSelf();
            return;
        }

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Android 8 (API 26) and later require a channel. Creating one whose id already exists
            // only updates its name, so repeating this on each update is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.prefs_notif_settings_general), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            // below Android 8 the settings' "hide notification icon" keeps it out of the status bar
            boolean hidden = Preferences.settings.getBoolean(context.getString(R.string.PREFSKEY_NOTIF_HIDDEN), false);
            builder = new Notification.Builder(context).setPriority(hidden ? Notification.PRIORITY_MIN : Notification.PRIORITY_DEFAULT);
        }
        // The shortcut id is the request code, so each shortcut gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras, and FLAG_IMMUTABLE is required from Android 12
        // on.
        PendingIntent open = PendingIntent.getActivity(context, item.type, item.getIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A shortcut with icon 0 falls back to the launcher icon, because a notification must have
        // a small icon.
        builder.setSmallIcon(item.icon != 0 ? item.icon : R.mipmap.ic_launcher)
                .setContentTitle(item.getLabel(context))
                .setContentText(item.getSummary(context))
                .setContentIntent(open)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** The provider's shortcut with that id; null for -1 (none chosen) or an id it lacks. */
    private static ShortcutItem findShortcut(int id) {
        ShortcutProvider provider = at_application.shortcutProvider;
        // A missing provider is treated like no choice, so the caller removes the notification.
        if (id == -1 || provider == null)
            return null;
        // A linear search by type; if ids repeat, the first match wins.
        for (ShortcutItem item : provider.getAllShortcuts()) {
            if (item.type == id)
                return item;
        }
        return null;
    }

    /**
     * Kind 5 writes the rows a store kept pending (ExplorerDatabase kind 2, flushed once its last
     * user released it), an icon's PNG bytes by name, into the store's bitmaps table.
     */
    public ServiceAction(int kind, BaseDatabase database, HashMap<String, byte[]> pending) {
        this.kind = kind;
        this.context = database.context;
        // Rows go in one at a time through replace, SQLite's insert-or-replace, on the calling
        // thread.
        for (Map.Entry<String, byte[]> row : pending.entrySet()) {
            ContentValues values = new ContentValues();
            values.put("name", row.getKey());
            values.put("icon", row.getValue());
            database.getDatabase().replace("bitmaps", null, values);
        }
    }
}
