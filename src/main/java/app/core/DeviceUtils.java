package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Device-side effects of the settings.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * Has the notification shortcut show the current choice: the shortcut service
     * (lib3c.ui.settings.lib3c_shortcut_service) reads it again when started.
     */
    public static void updateShortcut(Context context) {
        context.startService(new Intent().setClassName(context, "lib3c.ui.settings.lib3c_shortcut_service"));
    }
}
