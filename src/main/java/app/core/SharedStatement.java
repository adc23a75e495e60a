package app.core;

import androidx.work.impl.WorkDatabase_Impl;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's SystemIdInfo
// role: each acquire compiles the statement, and release closes it.
public abstract class SharedStatement {
    public final WorkDatabase_Impl database;

    protected SharedStatement(WorkDatabase_Impl database) {
        this.database = database;
    }

    public abstract String createQuery();

    public SupportStatement acquire() {
        return new SqliteStatement(database.db.compileStatement(createQuery()));
    }

    public void release(SupportStatement statement) {
        ((SqliteStatement) statement).statement.close();
    }
}
