package app.core;

import androidx.work.impl.WorkDatabase_Impl;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's SystemIdInfo
// role: every kind deletes the SystemIdInfo rows of one work_spec_id.
public final class StatementPool extends SharedStatement {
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
