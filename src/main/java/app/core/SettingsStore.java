/*
 * Keeps device profiles in one SQLite table and turns its rows into ProfileEntry objects.
 * getProfiles reads every row in id order, and both getEntry lookups scan that list, so each
 * lookup reads the table again. saveSettings updates or inserts one entry and writes its row id
 * back into lastRun. getRows and setRows move the raw rows for a settings export and import,
 * keeping each id.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import lib3c.lib3c_root;

/**
 * The device profiles, one row each: its id, its flags and its packed form (ProfileEntry
 * toString). A ProfileEntry read here carries the row id in lastRun and the row flags in flags;
 * flag 1 marks the active entry, the one holding the settings applied at boot.
 */
public final class SettingsStore extends SQLiteOpenHelper {
    /** The option the caller opened the store with; every option opens the same profiles. */
    public final int kind;

    public SettingsStore(Context context, int kind) {
        // The application context keeps the helper from holding on to a short-lived activity.
        super(context.getApplicationContext(), "profiles.db", null, 1);
        this.kind = kind;
        // ProfileEntry names its unnamed (boot) entry from the application's resources
        lib3c_root.attach(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so a stale lastRun
        // never matches a newer profile.
        db.execSQL("CREATE TABLE IF NOT EXISTS profiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, flags INTEGER NOT NULL, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every profile, in the order they were created.
     */
    public ArrayList<ProfileEntry> getProfiles() {
        ArrayList<ProfileEntry> profiles = new ArrayList<>();
        // Ordering by _id gives creation order, since new ids only grow.
        try (Cursor cursor = getReadableDatabase().query("profiles", new String[]{"_id", "flags", "data"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ProfileEntry entry = new ProfileEntry(cursor.getString(2));
                // For entries read here, lastRun holds the row id rather than a time; saveSettings
                // and getEntry(id) depend on that.
                entry.lastRun = cursor.getLong(0);
                entry.flags = cursor.getLong(1);
                profiles.add(entry);
            }
        }
        return profiles;
    }

    /**
     * The active entry (flag 1), or null when there is none.
     */
    public ProfileEntry getEntry() {
        for (ProfileEntry entry : getProfiles()) {
            // Only bit 1 is tested, so flags 3 counts as active and flags 2 does not; if several
            // rows are active, the lowest id wins.
            if ((entry.flags & 1L) != 0)
                return entry;
        }
        return null;
    }

    /**
     * Writes entry over its row, or adds it when it has none yet (lastRun -1), giving it its id.
     */
    public void saveSettings(ProfileEntry entry) {
        ContentValues values = new ContentValues();
        values.put("flags", entry.flags);
        values.put("data", entry.toString());
        SQLiteDatabase db = getWritableDatabase();
        // A negative lastRun means never saved. Otherwise the update runs first, and if it changes
        // no row (for example, row 7 was deleted), a new row is inserted. Its id is stored, or -1
        // if the insert fails, which leaves the entry unsaved.
        if (entry.lastRun < 0 || db.update("profiles", values, "_id = ?", new String[]{String.valueOf(entry.lastRun)}) == 0)
            entry.lastRun = db.insert("profiles", null, values);
    }

    /** Every profile row as {id, flags, packed data}, in the order they were created (a settings export keeps them so). */
    public ArrayList<String[]> getRows() {
        ArrayList<String[]> rows = new ArrayList<>();
        // Every column is read as a string, which is why setRows parses id and flags back with
        // Long.parseLong.
        try (Cursor cursor = getReadableDatabase().query("profiles", new String[]{"_id", "flags", "data"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext())
                rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
        }
        return rows;
    }

    /** Replaces every profile with rows as getRows gives them, each keeping its id. */
    public void setRows(ArrayList<String[]> rows) {
        SQLiteDatabase db = getWritableDatabase();
        // All existing rows are removed first, so a profile missing from rows is gone afterwards.
        db.delete("profiles", null, null);
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            // Ids are written explicitly so they match the exported ones; a non-numeric id or
            // flags field throws NumberFormatException.
            values.put("_id", Long.parseLong(row[0]));
            values.put("flags", Long.parseLong(row[1]));
            values.put("data", row[2]);
            db.insert("profiles", null, values);
        }
    }

    public SettingsStore(Context context, StoreOptions options) {
        // Only options.kind is passed on.
        this(context, options.kind);
    }

    /**
     * The profile with the given id (its row), or null when there is none. The default profile's
     * id (Defaults.getDefaultProfileId) gives the default entry, the one getEntry() returns.
     */
    public ProfileEntry getEntry(long id) {
        // The default id is checked first, so it gives the flag-1 entry even when some row has
        // that very id.
        if (id == Defaults.getDefaultProfileId())
            return getEntry();
        for (ProfileEntry entry : getProfiles()) {
            if (entry.lastRun == id)
                return entry;
        }
        return null;
    }
}
