/*
 * Plain mutable record of a RecyclerView with position, offset, item count and changed flag.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollState {
    public boolean hasChanged;
    public int firstVisiblePosition;
    public int offset;
    public RecyclerView recyclerView;
    public int itemCount;
}
