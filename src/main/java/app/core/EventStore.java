/*
 * Pairs a SQLite open helper with a Clock. getDatabase opens or creates the database on demand
 * through getWritableDatabase, which can block and throws if the database cannot be opened.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Minimal stand-in for a renamed library internal (an event-transport store) used only by CallbackAdapter's event-transport role.
public final class EventStore {
    /** The time in milliseconds. */
    public interface Clock {
        long getTime();
    }

    public final SQLiteOpenHelper helper;
    public final Clock clock;

    public EventStore(SQLiteOpenHelper helper, Clock clock) {
        this.helper = helper;
        this.clock = clock;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
