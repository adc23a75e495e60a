package app.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.impl.WorkDatabase_Impl;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's SystemIdInfo
// role: inserts or replaces SystemIdInfo rows.
public final class EntityInserter {
    public final WorkDatabase_Impl database;
    public final int kind;

    public EntityInserter(WorkDatabase_Impl database, int kind) {
        this.database = database;
        this.kind = kind;
    }

    public void insert(SystemIdRecord record) {
        ContentValues values = new ContentValues();
        values.put("work_spec_id", record.workSpecId);
        values.put("system_id", record.systemId);
        database.db.insertWithOnConflict("SystemIdInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
