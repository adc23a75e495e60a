package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's SystemIdInfo
// role: a query with its string arguments, numbered from 1.
public final class RoomSqlQuery {
    public final String sql;
    public final String[] args;

    private RoomSqlQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    public static RoomSqlQuery acquire(int argCount, String sql) {
        return new RoomSqlQuery(sql, argCount);
    }

    public void bindNull(int index) {
        args[index - 1] = null;
    }

    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    /** Queries are not pooled, so there is nothing to give back. */
    public void release() {
    }
}
