/*
 * Stages string values on a PreferencesEditor and drops each put's chained result; saving is left
 * to Preferences.commit.
 */
package app.core;

/**
 * A set of string values written through one editor and saved by
 * {@link Preferences#commit(PreferencesTransaction)}.
 */
public final class PreferencesTransaction {
    public final PreferencesEditor editor;

    public PreferencesTransaction(PreferencesEditor editor) {
        this.editor = editor;
    }

    public void put(String key, String value) {
        editor.putString(key, value);
    }
}
