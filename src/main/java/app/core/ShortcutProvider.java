package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The app's shortcuts (lib3c.ui.lib3c_shortcuts), held by the Application
 * (at_application.shortcutProvider): the entries offered, whether the device can run each one, and
 * the hooks for shortcuts that need more than their intent.
 */
public interface ShortcutProvider {
    ShortcutItem[] getAllShortcuts();

    boolean isRequirementFullfilled(Context context, ShortcutItem item);

    Intent getIntentForResult(Context context, ShortcutItem item, int code, Intent data, int type, int id);

    boolean startActivityForShortcut(Activity activity, ShortcutItem item, Intent intent);

    boolean startFollowUpActivityForResult(Activity activity, ShortcutItem item, int requestCode, Intent intent);
}
