/*
 * Abstract bridge for fragment transitions, in which subclasses do the work on opaque transition
 * objects: cloning, wrapping, merging, target lists, epicenters, callbacks and scheduling. The
 * static helpers work on plain views instead: gathering views that carry a transition name, and
 * mapping a view's rectangle into screen coordinates through every transformed and scrolled
 * ancestor. isListEmpty treats a null list the same as an empty one.
 */
package app.core;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public abstract class FragmentTransitionBase {
    public abstract void addTarget(View view, Object obj);

    public abstract void addTargets(Object obj, ArrayList<View> arrayList);

    public abstract void beginDelayedTransition(ViewGroup viewGroup, Object obj);

    public abstract boolean canHandle(Object obj);

    public abstract Object cloneTransition(Object obj);

    public abstract void excludeTarget(View view, Object obj);

    public abstract Object mergeTransitionsTogether(Object obj, Object obj2, Object obj3);

    public abstract void prepareTargets(Object obj, View view, ArrayList<View> arrayList);

    public abstract void replaceTargets(Object obj, ArrayList<View> arrayList, ArrayList<View> arrayList2);

    public abstract void scheduleTransition(Object obj, Object obj2, ArrayList<View> arrayList, Object obj3, ArrayList<View> arrayList2);

    public abstract void setEpicenterRect(Object obj, Rect rect);

    public abstract void setEpicenterTargets(Object obj, View view, ArrayList<View> arrayList);

    public abstract void setTransitionCallback(Object obj, CancelSignal cancelSignal, Runnable runnable);

    public abstract Object wrapTransition(Object obj, Object obj2);

    public abstract Object wrapTransitionSet(Object obj);

    // adds the view and its descendants that carry a transition name, skipping views already listed
    public static void collectTransitionViews(List<View> list, View view) {
        // size records the list's starting length; only those starting entries are checked for
        // duplicates, and the walk below scans just the entries this call adds.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == view) {
                return;
            }
        }
        WeakHashMap weakHashMap = ViewRegistry.viewMap;
        if (ViewNames.getTransitionName(view) != null) {
            list.add(view);
        }
        // The list grows while this loop runs, so added groups are scanned in turn, breadth-first.
        // If the first view has no transition name nothing is added and nothing is scanned; an
        // unnamed child is skipped together with its descendants. For an empty list, a named root
        // with two named children yields [root, c1, c2].
        for (int i2 = size; i2 < list.size(); i2++) {
            View view2 = list.get(i2);
            if (view2 instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view2;
                int childCount = viewGroup.getChildCount();
                for (int i3 = 0; i3 < childCount; i3++) {
                    View childAt = viewGroup.getChildAt(i3);
                    boolean z = false;
                    int i4 = 0;
                    while (true) {
                        if (i4 >= size) {
                            break;
                        } else if (list.get(i4) == childAt) {
                            z = true;
                            break;
                        } else {
                            i4++;
                        }
                    }
                    if (!z && ViewNames.getTransitionName(childAt) != null) {
                        list.add(childAt);
                    }
                }
            }
        }
    }

    public static boolean isListEmpty(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    public void warnSeekingUnsupported() {
        if (androidx.fragment.app.y.K(4)) {
            Log.i("FragmentManager", "Older versions of AndroidX Transition do not support seeking. Add dependency on AndroidX Transition 1.5.0 or higher to enable seeking.");
        }
    }

    public static void getViewBounds(Rect rect, View view) {
        // The rectangle is left untouched when the view is not attached.
        if (!view.isAttachedToWindow()) {
            return;
        }
        // Starts from the view's own size, applies its matrix, then moves into the parent's
        // coordinates by its left and top.
        RectF rectF = new RectF();
        rectF.set(0.0f, 0.0f, view.getWidth(), view.getHeight());
        view.getMatrix().mapRect(rectF);
        rectF.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        // Each ancestor that is a View removes its scroll, applies its own matrix and adds its own
        // position; the climb stops at the first parent that is not a View.
        while (parent instanceof View) {
            View view2 = (View) parent;
            rectF.offset(-view2.getScrollX(), -view2.getScrollY());
            view2.getMatrix().mapRect(rectF);
            rectF.offset(view2.getLeft(), view2.getTop());
            parent = view2.getParent();
        }
        int[] iArr = new int[2];
        // Adding the root view's screen location turns the window-relative rectangle into screen
        // coordinates.
        view.getRootView().getLocationOnScreen(iArr);
        rectF.offset(iArr[0], iArr[1]);
        // Each edge is rounded on its own, so left 10.4 and right 20.6 become 10 and 21.
        rect.set(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }
}
