/*
 * Resumes LibraryDatabase.runWithTimeout. It stores the resumed value, sets the sign bit of label
 * and calls runWithTimeout again with 0L, null and itself.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.LibraryDatabase;

public final class DatabaseTimeoutContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final LibraryDatabase database;

    public DatabaseTimeoutContinuation(LibraryDatabase libraryDatabase, ContinuationImpl continuation) {
        super(continuation);
        this.database = libraryDatabase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return database.runWithTimeout(0L, null, this);
    }
}
