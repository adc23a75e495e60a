/*
 * Static state shared by the app's screens: the shortcut sections that loadShortcuts builds from
 * the Application's provider, and a hook that lays a screen out again after it changes its
 * content.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import ccc71.at.at_application;

import java.util.ArrayList;

/**
 * The app's shortcuts as the shortcut lists show them, in sections (loadShortcuts), and the hook
 * run when a screen of the app changed its content.
 */
public final class AppGlobals {
    /** Every shortcut of the Application's ShortcutProvider, by section; none before loadShortcuts. */
    public static ShortcutGroup[] shortcuts = new ShortcutGroup[0];

    private AppGlobals() {
    }

    /** Reads the provider's shortcuts, cut into sections at its separator entries (id -1). */
    public static void loadShortcuts(Context context) {
        // Without a provider, the sections built last time, or none, are kept.
        ShortcutProvider provider = at_application.shortcutProvider;
        if (provider == null)
            return;
        ArrayList<ShortcutGroup> groups = new ArrayList<>();
        ArrayList<ShortcutItem> items = new ArrayList<>();
        ShortcutItem header = null;
        for (ShortcutItem item : provider.getAllShortcuts()) {
            if (item.type == -1) {
                // Worked example: A, separator S1, B, C, separator S2 gives a headerless {A}, then
                // S1 {B, C}, then an empty S2. A leading separator with nothing before it adds no
                // group.
                if (header != null || !items.isEmpty())
                    groups.add(newGroup(header, items));
                header = item;
                // Safe to clear, because newGroup has already copied the items into an array.
                items.clear();
            } else {
                items.add(item);
            }
        }
        if (header != null || !items.isEmpty())
            groups.add(newGroup(header, items));
        shortcuts = groups.toArray(new ShortcutGroup[0]);
    }

    /** The section of items headed by header, or without a header when it is null. */
    private static ShortcutGroup newGroup(ShortcutItem header, ArrayList<ShortcutItem> items) {
        ShortcutItem[] entries = items.toArray(new ShortcutItem[0]);
        if (header == null)
            return new ShortcutGroup(-1, ShortcutGroup.NO_HEADER, 0, entries);
        return new ShortcutGroup(header.type, 0, header.labelId, entries);
    }

    /** A screen changed its content (event, e.g. "setContentView"): it is laid out again around the system bars. */
    public static void onActivityEvent(Activity activity, String event) {
        // The event name is not used; every event causes the same relayout.
        UiHelper.adjustForDecor(activity.getWindow().getDecorView());
    }
}
