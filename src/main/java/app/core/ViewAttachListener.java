/*
 * View attach-state listener whose behaviour is chosen by type. Type 1 acts on attach: it
 * unregisters itself from the target view and asks for insets to be applied again. Type 0 and any
 * type other than 0 or 1 act on detach: they remove the popup's global layout listener and then
 * unregister from the view.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final int type;
    public final Object target;

    public ViewAttachListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (type) {
            case 0: {
                break;
            }
            case 1: {
                View attachedView = (View) target;
                attachedView.removeOnAttachStateChangeListener(this);
                WeakHashMap weakHashMap = ViewRegistry.viewMap;
                // The listener is removed first, so insets are requested only on the first attach.
                ViewInsetsHelper.requestApplyInsets(attachedView);
                break;
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (type) {
            default: {
                StandardPopup holder = (StandardPopup) target;
                ViewTreeObserver observer = holder.treeObserver;
                if (observer != null) {
                    // A ViewTreeObserver that is no longer alive cannot remove listeners, so the
                    // detached view's current observer replaces it before the removal.
                    if (!observer.isAlive()) {
                        holder.treeObserver = view.getViewTreeObserver();
                    }
                    holder.treeObserver.removeGlobalOnLayoutListener(holder.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                break;
            }
            case 0: {
                CascadingPopup holder = (CascadingPopup) target;
                ViewTreeObserver observer = holder.treeObserver;
                if (observer != null) {
                    // Same replacement as the default case, applied to a CascadingPopup target.
                    if (!observer.isAlive()) {
                        holder.treeObserver = view.getViewTreeObserver();
                    }
                    holder.treeObserver.removeGlobalOnLayoutListener(holder.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                break;
            }
            case 1: {
                break;
            }
        }
    }

    private void attachView(View view) {
    }

    private void detachView(View view) {
    }

    private void resetView(View view) {
    }
}
