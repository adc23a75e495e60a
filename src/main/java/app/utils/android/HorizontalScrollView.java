/*
 * Horizontal scroll view that gives horizontal drags to its parent when it cannot move further in
 * that direction, and reports scroll changes to one listener. onInterceptTouchEvent compares each
 * move with the previous point. On a mostly horizontal move it either claims the gesture from the
 * parent or sets scrollLocked. onTouchEvent then refuses non-down events while locked or when the
 * child fits inside. Every down event clears the lock.
 */
package app.utils.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class HorizontalScrollView extends android.widget.HorizontalScrollView {

    private HorizontalScrollListener scrollListener;
    /**
     * Set when the content fits or is already at the edge in the drag direction; cleared on each
     * down event and whenever scrolling is possible.
     */
    boolean scrollLocked = false;
    /**
     * These hold the last pointer position seen by the intercept pass; they are updated on every
     * move, so dx and dy are per-event deltas.
     */
    float lastX;
    float lastY;


    public HorizontalScrollView(Context context) {
        this(context, null);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(HorizontalScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // masked action: 0 = down, 2 = move
        final int action = ev.getAction() & 0xff;
        Log.d("android_tuner", "HSV scroll touch: " + String.format("0x%08x", action));
        // Down events always reach super so the view can start tracking the gesture. Returning
        // false for the other actions leaves them unhandled.
        if (action != 0) {
            if (scrollLocked) {
                Log.i("android_tuner", "HSV no scrolling");
                return false;
            }
            // This requires a first child; its width is compared with the view's own width.
            int first = getChildAt(0).getWidth();
            int second = getWidth();
            if (first <= second) {
                Log.i("android_tuner", "HSV no content scrolling");
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & 0xff;
        Log.d("android_tuner", "HSV scroll intercept: " + String.format("0x%08x", action));
        if (action == 0) {
            lastX = ev.getX();
            lastY = ev.getY();
            scrollLocked = false;
        } else if (action == 2) {
            float dx = ev.getX() - lastX;
            float dy = ev.getY() - lastY;

            lastX = ev.getX();
            lastY = ev.getY();

            // Only moves that are mostly horizontal and non-zero are judged here; all other moves
            // go straight to super.
            if (Math.abs(dx) > Math.abs(dy) && dx != 0) {
                int first = getChildAt(0).getWidth();
                int second = getWidth();
                Log.d("android_tuner", "HSV " + first + " > " + second + " ? dx = " + dx + " dy = " + dy);
                if (first <= second) {
                    Log.d("android_tuner", "HSV cannot scroll in desired direction");
                    scrollLocked = true;
                    return false;
                }
                int currrentPosition = getScrollX();
                // Example: child 800 wide, view 400 wide, finger moving left (dx -30). At scrollX
                // 400, 400+400 >= 800, so the view is at the right end; it locks and returns false
                // so the parent can take the gesture. At scrollX 100 the check fails, and the
                // parent is told not to intercept.
                if ((dx < 0 && (currrentPosition + second) >= first) || (dx > 0 && currrentPosition <= 0)) {
                    Log.d("android_tuner", "HSV Wider: on edge already");
                    scrollLocked = true;
                    return false;
                } else {
                    Log.d("android_tuner", "HSV Wider: can scroll");
                    getParent().requestDisallowInterceptTouchEvent(true);
                    scrollLocked = false;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


}
