/*
 * Thin chaining wrapper over one SharedPreferences.Editor; each put forwards its arguments
 * unchanged.
 */
package app.core;

import android.content.SharedPreferences;

/**
 * Changes to the app's preferences, saved together by {@link Preferences#commit(PreferencesEditor)}.
 * The put methods return this editor, so calls can be chained.
 */
public final class PreferencesEditor {
    /**
     * Public so Preferences.commit can reach it. Changes staged here are dropped if it is never
     * committed.
     */
    public final SharedPreferences.Editor editor;

    public PreferencesEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    /** A null value removes the key. */
    public PreferencesEditor putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public PreferencesEditor putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    public PreferencesEditor putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }
}
