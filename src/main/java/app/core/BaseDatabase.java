/*
 * Wraps either a database the caller opened or a SQLiteOpenHelper for the file store<kind>.db,
 * e.g. store4.db for kind 4. The helper's onCreate makes all four tables in every such file.
 * getDatabase hands out the writable database; release counts a user down and closes the helper at
 * zero, and the next getDatabase reopens it.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A store of the app's own tables, opened by option as SettingsStore is (option 4: the explorer's
 * favourites, network folders and storage links; option 9: the cached icons), one file per option.
 * A holder counts its users: release() drops one, and the last one closes the database, which
 * getDatabase() opens again when needed.
 */
public class BaseDatabase {
    public final Context context;
    private final SQLiteOpenHelper helper;
    private final SQLiteDatabase database;
    /**
     * Starts at 1 for the creator. getDatabase only lifts it from 0 back to 1; it does not count
     * each call.
     */
    private int openCount = 1;

    /** A holder of a database opened by its caller (an upgrade step), which stays the caller's to close. */
    public BaseDatabase(Context context, SQLiteDatabase database) {
        this.context = context;
        this.helper = null;
        this.database = database;
    }

    public BaseDatabase(Context context, StoreOptions options) {
        this.context = context;
        this.database = null;
        this.helper = new SQLiteOpenHelper(context.getApplicationContext(), "store" + options.kind + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table explorer_favs (name text primary key, path text)");
                db.execSQL("create table explorer_nets (name text primary key, type text, domain text, user text, password text, server text, path text, port int, secure int)");
                db.execSQL("create table sd_links (path text primary key, destination text)");
                db.execSQL("create table bitmaps (name text primary key, icon blob)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (helper != null && openCount == 0)
            openCount = 1;
        // With the caller's database, release still drops the count but nothing is closed, and the
        // same database is always returned.
        return helper != null ? helper.getWritableDatabase() : database;
    }

    public synchronized void release() {
        // From 1, one release closes the helper and leaves 0. Further releases change nothing
        // until getDatabase sets the count to 1 again.
        if (openCount > 0 && --openCount == 0 && helper != null)
            helper.close();
    }

    public synchronized int getOpenCount() {
        return openCount;
    }

    @Override
    public void finalize() {
        // Closes the helper when the holder is collected, even if its users never released it.
        if (helper != null)
            helper.close();
    }
}
