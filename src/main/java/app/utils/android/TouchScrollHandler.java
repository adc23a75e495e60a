/*
 * Touch helper that measures horizontal finger travel between events, with no scaling.
 * resetSpacing records the starting x; each getSpan call returns the change in x since the
 * previous call and moves the reference point. For example, moving from 100 to 130 returns 30.
 */
package app.utils.android;

import android.view.MotionEvent;

public class TouchScrollHandler extends MultiTouchHelper {
    public int lastPosition;

    @Override
    public int getSpan(MotionEvent event) {
        int span = (int) (event.getX() - ((float) lastPosition));
        lastPosition = (int) event.getX();
        return span;
    }

    @Override
    public float getScale(MotionEvent event) {
        return 0;
    }

    @Override
    public void resetSpacing(MotionEvent event) {
        lastPosition = (int) event.getX();
    }

    @Override
    public void updateSpacing(MotionEvent event) {
    }
}
