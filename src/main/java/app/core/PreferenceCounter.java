/*
 * Hands out sequential integer ids per key, kept as preferences in a WorkDatabase.
 */
package app.core;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

public final class PreferenceCounter {
    public final WorkDatabase database;

    public PreferenceCounter(WorkDatabase database) {
        this.database = database;
    }

    /**
     * Returns the value stored before the increment, or 0 for a missing key; the read and the
     * write of the next value run in one transaction and commit together.
     */
    public int nextId(String key) {
        database.beginTransaction();
        int currentValue;
        try {
            Long value = database.preferenceDao().getLongValue(key);
            currentValue = value != null ? value.intValue() : 0;
            // wraps around to 0 after Integer.MAX_VALUE
            int nextValue = currentValue != Integer.MAX_VALUE ? currentValue + 1 : 0;
            database.preferenceDao().insertPreference(new Preference(key, nextValue));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return currentValue;
    }
}
