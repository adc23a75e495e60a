/*
 * Filter that delegates to a CursorAdapter. performFiltering runs the adapter's background query
 * and reports the cursor and its row count. publishResults then moves the adapter onto that
 * cursor.
 */
package app.core;

import android.database.Cursor;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

public final class CursorFilter extends Filter {
    /**
     * Must be assigned before any filtering starts, because every method dereferences it without a
     * check.
     */
    public CursorAdapter cursorAdapter;

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return cursorAdapter.convertToString((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = cursorAdapter.runQueryOnBackgroundThread(constraint);
        FilterResults results = new FilterResults();
        // A null cursor gives a count of zero and null values, so publishResults later leaves the
        // adapter unchanged.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = cursorAdapter.getCursor();
        // The swap is skipped when there is no new cursor or when it is the same object the
        // adapter already holds.
        if (results.values != null && results.values != oldCursor) {
            cursorAdapter.changeCursor((Cursor) results.values);
        }
    }
}
