/*
 * Saves and loads the pack list as one newline-joined string, read and written through the default
 * preferences of the application context.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * The notification icon packs in use, kept as their package names, one per line, in the
 * preferences key "notification_packs".
 */
public final class PackStore {
    private static final String KEY = "notification_packs";

    private PackStore() {
    }

    public static ArrayList loadPackList(Context context) {
        ArrayList<PackInfo> packs = new ArrayList<>();
        String names = prefs(context).getString(KEY, "");
        // Each name is saved with a trailing '\n', and split drops trailing empty pieces; the
        // empty check covers the "" default, which splits into one empty name.
        for (String name : names.split("\n")) {
            if (!name.isEmpty()) {
                packs.add(new PackInfo(name));
            }
        }
        return packs;
    }

    public static void savePackList(Context context, ArrayList packs) {
        StringBuilder names = new StringBuilder();
        for (Object pack : packs) {
            names.append(((PackInfo) pack).packageName).append('\n');
        }
        // apply writes to disk asynchronously, but a load right after already sees the new value
        // in memory.
        prefs(context).edit().putString(KEY, names.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
}
