/*
 * Describes one launchable shortcut and builds what is needed to open and show it. getIntent
 * targets this app's activity when activityClass is set, else another app's component from path.
 * It adds the optional action or extra, and always the shortcut id. getLabel and getSummary prefer
 * literal text, then string resources; the label falls back to the target activity's own label.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * One entry of a ShortcutProvider: a screen of this app (an activity class, with an optional
 * extra) or of another app (path "package/class"), with its texts and icons and what the device
 * needs for it (requires, the provider's REQUIRES_ flags). type is the shortcut's id, carried by
 * its intent as "ccc71.shortcut.ID".
 */
public final class ShortcutItem {
    public int type;
    public String path;
    public Class<?> activityClass;
    public String extraKey;
    public String extraValue;
    public int requires;
    public int extra;
    public boolean primary;
    public boolean custom;
    public String label;
    public String summary;
    public int labelId;
    public int summaryId;
    /** The launcher shortcut's icon, and the list icons for the dark and the light theme. */
    public int icon;
    public int iconDark;
    public int iconLight;

    public ShortcutItem() {
    }

    /** Another app's activity, path being "package/class". */
    public ShortcutItem(int type, String path) {
        this.type = type;
        this.path = path;
    }

    /**
     * One of this app's activities. With a value, key and value are put in the intent as an extra;
     * with a null value, key is the intent's action.
     */
    public ShortcutItem(boolean primary, int type, Class<?> activityClass, int icon, String key, String value, int requires, int summaryId, int labelId, int iconDark, int iconLight) {
        this.primary = primary;
        this.type = type;
        this.activityClass = activityClass;
        this.icon = icon;
        this.extraKey = key;
        this.extraValue = value;
        this.requires = requires;
        this.summaryId = summaryId;
        this.labelId = labelId;
        this.iconDark = iconDark;
        this.iconLight = iconLight;
    }

    /** The intent that opens the shortcut's screen. */
    public Intent getIntent(Context context) {
        Intent intent = new Intent();
        if (activityClass != null) {
            // activityClass takes precedence over path when both are set; with neither, the intent
            // has no component.
            intent.setClass(context, activityClass);
        } else if (path != null) {
            // unflattenFromString parses "package/class", where a class starting with "." is
            // relative to the package, so "pkg/.Main" names pkg.Main.
            intent.setComponent(ComponentName.unflattenFromString(path));
        }
        if (extraKey != null) {
            if (extraValue == null) {
                intent.setAction(extraKey);
            } else {
                intent.putExtra(extraKey, extraValue);
            }
        }
        // Added to every shortcut's intent so the opened screen can tell which shortcut launched
        // it.
        intent.putExtra("ccc71.shortcut.ID", type);
        return intent;
    }

    /** The label set, else the one of labelId, else (another app's activity) the activity's own. */
    public String getLabel(Context context) {
        if (label != null)
            return label;
        if (labelId != 0)
            return context.getString(labelId);
        PackageManager pm = context.getPackageManager();
        try {
            // Reached only when neither label nor labelId is set, so path must then hold a
            // "package/class" string.
            return pm.getActivityInfo(ComponentName.unflattenFromString(path), 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A target that is not installed shows its raw path as its label instead of failing.
            return path;
        }
    }

    /** The summary set, else the one of summaryId, else none (""). */
    public String getSummary(Context context) {
        if (summary != null)
            return summary;
        // Returns an empty string, never null, so callers can set the result as text directly.
        return summaryId != 0 ? context.getString(summaryId) : "";
    }
}
