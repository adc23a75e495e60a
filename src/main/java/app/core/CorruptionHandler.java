/*
 * Handles SQLite corruption reports by finding the wrapper that holds the reported database,
 * logging its path and deleting the damaged files. A closed database has only its main file
 * deleted. For an open one, the handler first reads the attached-database list and closes the
 * wrapper, then deletes each attached file, or the main file if that list could not be read.
 */
package app.core;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

public final class CorruptionHandler implements DatabaseErrorHandler {

  public final CorruptionCallback callback;
  public final DatabaseConnection[] connections;

  public CorruptionHandler(CorruptionCallback callback, DatabaseConnection[] connections) {
    this.callback = callback;
    this.connections = connections;
  }

  @Override
  public final void onCorruption(SQLiteDatabase sqLiteDatabase) {
    DatabaseConnection dbRef = ConnectionLookup.find(connections, sqLiteDatabase);
    callback.getClass();
    Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + dbRef.database.getPath());
    SQLiteDatabase db = dbRef.database;
    if (!db.isOpen()) {
      CorruptionCallback.delete(db.getPath());
      return;
    }
    List<Pair<String, String>> attachedDbs = null;
    try {
      try {
        attachedDbs = db.getAttachedDbs();
      } catch (SQLiteException e) {
        /* ignore */
      }
      try {
        dbRef.close();
      } catch (IOException e) { /* ignore */ }
    } finally {
      // Deletion sits in finally so it still runs if closing throws an unchecked error.
      if (attachedDbs != null) {
        for (Pair<String, String> attachedDb : attachedDbs) {
          CorruptionCallback.delete(attachedDb.second);
        }
      } else {
        CorruptionCallback.delete(db.getPath());
      }
    }
  }
}
