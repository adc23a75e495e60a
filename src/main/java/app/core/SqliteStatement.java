package app.core;

import android.database.sqlite.SQLiteStatement;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's SystemIdInfo role.
public final class SqliteStatement extends StatementProgram implements SupportStatement {
    public final SQLiteStatement statement;

    public SqliteStatement(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
