package app.core;

import androidx.room.SharedSQLiteStatement;
import androidx.work.impl.WorkDatabase_Impl;

// The SystemIdInfo delete of CpuFreqController's SystemIdInfo role: every kind deletes the rows of
// one work_spec_id.
public final class StatementPool extends SharedSQLiteStatement {
    public final int kind;

    public StatementPool(WorkDatabase_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM SystemIdInfo WHERE work_spec_id=?";
    }
}
