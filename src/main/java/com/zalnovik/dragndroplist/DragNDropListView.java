/*
 * ListView that switches into a drag mode when a touch goes down inside a row's drag handle. While
 * in drag mode it takes touch events itself instead of passing them to the list. The handle's view
 * id comes from the adapter through setDragNDropAdapter. Until that is called the id stays 0, so
 * no drag can start.
 */
package com.zalnovik.dragndroplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import support.DragNDropAdapter;
import support.OnItemDragNDropListener;

public class DragNDropListView extends ListView {
    /**
     * View id of the drag handle inside each row. The value 0 means no handle, and then the hit
     * test below is skipped.
     */
    public int dragNdropDragHandleId = 0;
    /**
     * While true, onTouchEvent consumes events rather than letting the ListView scroll or click.
     */
    public boolean dragMode = false;

    /**
     * Adapter position under the last down event seen in drag mode, or -1 (INVALID_POSITION) if no
     * row was under it.
     */
    public int dragged_pos = -1;

    public DragNDropListView(Context context) {
        super(context);
    }

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragNDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        int dragged = -1;
        final int posX = (int) motionEvent.getX();
        final int posY = (int) motionEvent.getY();

        // start dragging mode
        if (action == MotionEvent.ACTION_DOWN) {
            if (!dragMode) {
                if (dragNdropDragHandleId != 0) {
                    final int x = (int) motionEvent.getX();
                    final int y = (int) motionEvent.getY();

                    // pointToPosition gives an adapter position, or INVALID_POSITION when the
                    // point is between or below rows.
                    int itemnum = pointToPosition(x, y);
                    if (itemnum != AdapterView.INVALID_POSITION) {
                        // Child views are indexed from the first visible row. For example,
                        // position 12 with first visible position 10 is child 2.
                        final View item = getChildAt(itemnum - getFirstVisiblePosition());
                        final View dragHandle = item.findViewById(dragNdropDragHandleId);

                        if (dragHandle != null) {
                            // Handle bounds are relative to its row, so the row's offset is added
                            // to get list coordinates. The test below includes every edge. For
                            // example, a handle at left 5 and width 40 in a row at left 0 accepts
                            // x from 5 to 45.
                            final int l = dragHandle.getLeft() + item.getLeft();
                            final int t = dragHandle.getTop() + item.getTop();
                            final int d = dragHandle.getHeight() + t;
                            final int r = dragHandle.getWidth() + l;
                            if (x >= l && x <= r && y >= t && y <= d) {
                                dragMode = true;
                            }
                        }
                    }
                }
            } else {
                dragMode = true;
            }
        }

        // outside dragging mode the list handles the event itself
        if (!dragMode) {
            return super.onTouchEvent(motionEvent);
        }

        // Only the down and move actions keep drag mode. Any other action, such as up or cancel,
        // ends it.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragged = pointToPosition(posX, posY);
                dragged_pos = dragged;

                if (dragged != AdapterView.INVALID_POSITION) {
                    int relativeViewPos = dragged - getFirstVisiblePosition();
                    int top = getChildAt(relativeViewPos).getTop();
                    int y = (int) motionEvent.getRawY();
                    if (getChildAt(relativeViewPos) != null) {
                        getItemIdAtPosition(dragged_pos);
                        getAdapter().getClass();
                        throw new ClassCastException();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            default:
                // Clearing the flag means the next down event must hit a handle again to start a
                // drag.
                dragMode = false;
                if (dragged_pos != AdapterView.INVALID_POSITION) {
                    final int first_item = getFirstVisiblePosition();
                    int target_pos = pointToPosition(posX, posY);
                }
                break;
        }

        // Returning true tells the framework the event was consumed while in drag mode.
        return true;
    }


    public void setDragNDropAdapter(DragNDropAdapter adapter) {
        // The handle id must be taken from the adapter here, because onTouchEvent only hit-tests
        // rows when it is non-zero.
        dragNdropDragHandleId = adapter.getDragHandleId();
        setAdapter(adapter);
    }

    public void setOnItemDragNDropListener(OnItemDragNDropListener listener) {
    }
}
