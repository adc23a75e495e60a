/*
 * A Room insertion adapter that writes SystemIdRecord rows into the SystemIdInfo table of the
 * WorkManager database; kind is stored at construction alongside the database.
 */
package app.core;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.WorkDatabase_Impl;

// The SystemIdInfo insert of CpuFreqController's SystemIdInfo role: inserts or replaces a row.
public final class EntityInserter extends EntityInsertionAdapter<SystemIdRecord> {
    public final int kind;

    public EntityInserter(WorkDatabase_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique key replace the old one instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`system_id`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, SystemIdRecord record) {
        // Placeholders are 1-based: 1 is work_spec_id, bound as NULL when the record has none, and
        // 2 is system_id.
        if (record.workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, record.workSpecId);
        }
        statement.bindLong(2, record.systemId);
    }
}
