/*
 * Lets a single-child ad container be dragged inside its parent view by touch while still
 * delivering taps as clicks. onInterceptTouchEvent records the down point and the offset from the
 * pointer to the view's position, then takes over the gesture once movement passes 50 pixels on
 * either axis. onTouchEvent moves the view by that stored offset, limited by the parent's size,
 * and on release performs a click if the finger stayed within 50 pixels. Layout places the first
 * non-null child at the padding origin at its measured size.
 */
package dramerex;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import app.core.AdSizeHolder;
import app.core.Defaults;
import app.core.FileFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DraggableLayout extends AdContainerLayout {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, which are the origin for both the drag
     * threshold and the tap test.
     */
    public float downX;
    public float downY;
    /**
     * View position minus pointer position at ACTION_DOWN; adding it to later raw coordinates
     * keeps the grab point under the finger.
     */
    public float offsetX;
    public float offsetY;

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // Finds the first non-null child; if there is none, or it is GONE (8), width and height
        // are read from sizeHolder instead.
        View adView = null;
        int i = 0;
        int j = this.getChildCount();
        while (true) {
            if (i >= j) {
                break;
            }
            View child = this.getChildAt(i);
            if (FileFactory.areEqual(child, null) || FileFactory.areEqual(child, null)) {
                i++;
                continue;
            }
            adView = child;
            break;
        }
        if (adView == null || adView.getVisibility() == 8) {
            AdSizeHolder sizeHolder = this.sizeHolder;
            Context context = this.getContext();
            sizeHolder.getWidthPx(context);
            sizeHolder = this.sizeHolder;
            context = this.getContext();
            sizeHolder.getHeightPx(context);
        } else {
            // measureChild applies the incoming specs, minus this view's padding, to the ad view
            // before its measured size is read.
            measureChild(adView, widthSpec, heightSpec);
            adView.getMeasuredWidth();
            adView.getMeasuredHeight();
        }
        this.getPaddingLeft();
        this.getPaddingRight();
        this.getPaddingTop();
        this.getPaddingBottom();
        throw null;
    }

    @Override
    public final void onLayout(boolean b, int x, int y, int width, int height) {
        View adView = null;
        int i = 0;
        int j = this.getChildCount();
        while (true) {
            if (i >= j) {
                break;
            }
            View child = this.getChildAt(i);
            if (FileFactory.areEqual(child, null) || FileFactory.areEqual(child, null)) {
                i++;
                continue;
            }
            adView = child;
            break;
        }
        // Only a child that is not GONE (8) is positioned.
        if (adView != null && adView.getVisibility() != 8) {
            int childWidth = adView.getMeasuredWidth();
            int childHeight = adView.getMeasuredHeight();
            int left = this.getPaddingLeft();
            int top = this.getPaddingTop();
            // Placed at the top-left padding corner at its measured size; padding 10 and 5 with a
            // 300x250 child gives the bounds (10,5)-(310,255).
            adView.layout(left, top, left + childWidth, top + childHeight);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves during the drag, which
                // would shift view-relative coordinates.
                this.downX = rawX;
                this.downY = rawY;
                // A view at x=100 with the finger down at rawX=130 gives offsetX=-30.
                this.offsetX = this.getX() - rawX;
                this.offsetY = this.getY() - rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercept once the pointer has moved far enough to count as a drag.
                return Math.abs(rawX - this.downX) > (float) 50
                        || Math.abs(rawY - this.downY) > (float) 50;
        }
        // Down events are not intercepted, so children still receive the start of a tap.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        float newY;
        float maxY;
        float newX;
        ViewParent parent = this.getParent();
        View viewParent = null;
        // Without a parent View there are no bounds to keep within, and every event returns false.
        if (parent instanceof View parentView) {
            viewParent = parentView;
        }
        if (viewParent != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP: {
                    float dx = ev.getRawX() - this.downX;
                    float dy = ev.getRawY() - this.downY;
                    // A release that moved no farther than the drag distance is a tap.
                    if (Math.max(Math.abs(dx), Math.abs(dy)) <= (float) 50) {
                        this.performClick();
                    }
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Continuing the earlier example, rawX=180 with offsetX=-30 puts the view at
                    // x=150.
                    newX = ev.getRawX() + this.offsetX;
                    newY = ev.getRawY() + this.offsetY;
                    // When the view is wider than its parent, the negative room is raised to 0 so
                    // the upper bound is never below zero.
                    float maxX = viewParent.getWidth() - this.getWidth();
                    if (maxX < 0.0F) {
                        maxX = 0.0F;
                    }
                    newX = Defaults.clamp(newX, maxX);
                    maxY = viewParent.getHeight() - this.getHeight();
                    if (maxY < 0.0F) {
                        maxY = 0.0F;
                    }
                    newY = Defaults.clamp(newY, maxY);
                    this.setX(newX);
                    this.setY(newY);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public final void removeAllViews() {
        // Children are collected first and removed afterwards, because removing during the index
        // loop would shift the positions of the children still to be visited.
        List adViews = new ArrayList();
        int j = this.getChildCount();
        for (int i = 0; i < j; i++) {
            View child = this.getChildAt(i);
            if (FileFactory.areEqual(child, null) || FileFactory.areEqual(child, null)) {
                continue;
            }
            adViews.add(child);
        }
        Iterator viewIter = adViews.iterator();
        while (viewIter.hasNext()) {
            this.removeView((View) viewIter.next());
        }
    }

    protected DraggableLayout() {
        super(null);
    }
}
