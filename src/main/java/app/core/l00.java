/*
 * Binds a Room database to an int kind. Both are final, set at construction, and kept exactly as
 * given.
 */
package app.core;

import androidx.room.RoomDatabase;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's WorkManager role: a shared statement of the work database.
public final class l00 {
    public final RoomDatabase database;
    public final int kind;

    public l00(RoomDatabase database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
