package app.core;

import android.database.sqlite.SQLiteProgram;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's SystemIdInfo role.
public class StatementProgram {
    public final SQLiteProgram program;

    public StatementProgram(SQLiteProgram program) {
        this.program = program;
    }

    public void bindNull(int index) {
        program.bindNull(index);
    }

    public void bindString(int index, String value) {
        program.bindString(index, value);
    }
}
