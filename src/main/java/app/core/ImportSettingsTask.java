/*
 * Reads an exported settings file on a plain thread, then reports back on the activity's UI
 * thread: success recreates every activity, failure shows a toast. The file must hold two
 * serialized objects in order, a map of preference values and then a list of profile rows.
 * Deserialization resolves only the listed classes. Preferences are replaced and committed before
 * the profile store is rewritten and Preferences is reinitialised, so a failed read or commit
 * leaves the profiles untouched.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import ccc71.st.cpu.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Replaces the settings and the profiles with those of a file exported by the support page (kind 2
 * of SupportActionListener), off the UI thread; then the open activities are recreated with them.
 * A file that is not such an export changes nothing and is reported as failed.
 */
public final class ImportSettingsTask {
    /**
     * Class names a stream may resolve. Number is listed because reading an Integer, Long or Float
     * also resolves its superclass, and the last entry is the JVM name of String[].
     */
    private static final Set<String> IMPORT_CLASSES = new HashSet<>(Arrays.asList(
            "java.util.HashMap", "java.util.LinkedHashMap", "java.util.TreeMap",
            "java.util.ArrayList", "java.util.HashSet", "java.util.LinkedHashSet", "java.util.TreeSet",
            "java.lang.String", "java.lang.Number", "java.lang.Integer", "java.lang.Long",
            "java.lang.Float", "java.lang.Boolean", "[Ljava.lang.String;"));

    public final lib3c_help_fragment fragment;
    public final lib3c_ui_settings activity;
    public final Context context;
    public final Uri uri;

    public ImportSettingsTask(lib3c_help_fragment fragment, lib3c_ui_settings activity, Context context, Uri uri) {
        this.fragment = fragment;
        this.activity = activity;
        this.context = context;
        this.uri = uri;
    }

    /**
     * importSettings runs off the UI thread; the result is posted back because toasts and activity
     * recreation need the UI thread.
     */
    public void execute() {
        new Thread(() -> {
            boolean imported = importSettings();
            activity.runOnUiThread(() -> {
                if (imported)
                    lib3c_activity_control.recreateAll();
                else
                    Toast.makeText(context, R.string.import_settings_failed, Toast.LENGTH_LONG).show();
            });
        }).start();
    }

    @SuppressWarnings("unchecked")
    private boolean importSettings() {
        Map<String, Object> values;
        ArrayList<String[]> profiles;
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             ObjectInputStream objects = new ObjectInputStream(in) {
                 @Override
                 protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                     // Any class outside the list aborts reading with InvalidClassException, which
                     // is caught below.
                     if (!IMPORT_CLASSES.contains(desc.getName()))
                         throw new InvalidClassException(desc.getName(), "not allowed in a settings file");
                     return super.resolveClass(desc);
                 }
             }) {
            // Order matters: the map is read first, then the profiles; an object of the wrong type
            // fails the cast inside the try.
            values = (Map<String, Object>) objects.readObject();
            profiles = (ArrayList<String[]>) objects.readObject();
        } catch (Exception e) {
            // Any read error, refused class or failed cast ends the import before any setting is
            // changed.
            Log.e("3c.ui", "Failed to read settings from " + uri, e);
            return false;
        }

        // clear() drops every current preference, so keys absent from the file are lost; values of
        // types not handled below are skipped.
        SharedPreferences.Editor editor = Preferences.settings.edit().clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String)
                editor.putString(entry.getKey(), (String) value);
            else if (value instanceof Integer)
                editor.putInt(entry.getKey(), (Integer) value);
            else if (value instanceof Long)
                editor.putLong(entry.getKey(), (Long) value);
            else if (value instanceof Float)
                editor.putFloat(entry.getKey(), (Float) value);
            else if (value instanceof Boolean)
                editor.putBoolean(entry.getKey(), (Boolean) value);
            else if (value instanceof Set)
                editor.putStringSet(entry.getKey(), (Set<String>) value);
        }
        // commit writes synchronously and reports failure, which stops the import before the
        // profile store is touched.
        if (!editor.commit())
            return false;
        SettingsStore store = new SettingsStore(context, 0);
        // The profile rows replace the store's contents, and the store is closed right after.
        store.setRows(profiles);
        store.close();
        // Re-reads the preferences so the in-memory settings match the imported ones before the
        // activities are recreated.
        Preferences.init(context);
        SettingsHandler handler = UiHelper.getTheme();
        // When there is no theme handler, the import is not passed on to one.
        if (handler != null)
            handler.updateImportedSettings(context, uri.toString(), context.getPackageName());
        return true;
    }
}
