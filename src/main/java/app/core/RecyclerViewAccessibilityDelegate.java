/*
 * Reports a RecyclerView to accessibility services: events and node info carry the RecyclerView
 * class name, node info also gets backward and forward scroll actions and collection info, and
 * scroll actions become x and y offsets handed on to the layout manager's view. When I() on the
 * stored view is true or no layout manager is set, only the class name is added and no scroll is
 * done. The item delegate is built around this instance and returned by getItemDelegate.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The AccessibilityDelegate used by RecyclerView.
 */
public class RecyclerViewAccessibilityDelegate extends AccessibilityDelegateBase {

	public final RecyclerView recyclerView;
	public final RecyclerItemDelegate itemDelegate;

	public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		itemDelegate = new RecyclerItemDelegate(this);
	}

	@Override
	public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(RecyclerView.class.getName());
		// The stored view is checked for I(), but N receives the event through the host's own
		// layout manager.
		if (host instanceof RecyclerView && !recyclerView.I()) {
			RecyclerView rv = (RecyclerView) host;
			if (rv.getLayoutManager() == null) {
				return;
			}
			rv.getLayoutManager().N(event);
		}
	}

	public AccessibilityDelegateBase getItemDelegate() {
		return itemDelegate;
	}

	@Override
	public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper info) {

		// 填充主机上的空白存取信息
		this.delegate.onInitializeAccessibilityNodeInfo(host, info.info);
		info.setClassName(RecyclerView.class.getName());

		if (recyclerView.I() || recyclerView.getLayoutManager() == null) {
			return;
		}
		androidx.recyclerview.widget.j layoutManager = recyclerView.getLayoutManager();

		RecyclerView rv = layoutManager.b;

		androidx.recyclerview.widget.k recycler = rv.b;
		RecyclerState state = rv.d0;
		// Each direction is offered when either axis can scroll that way, and any offered
		// direction marks the node scrollable.
		if (rv.canScrollVertically(-1) || layoutManager.b.canScrollHorizontally(-1)) {
			info.info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
			info.info.setScrollable(true);
		}
		if (layoutManager.b.canScrollVertically(1)
				|| layoutManager.b.canScrollHorizontally(1)) {
			info.info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
			info.info.setScrollable(true);
		}
		// Following CollectionInfo.obtain's parameter order, E(...) gives the row count and w(...)
		// the column count of a non-hierarchical collection.
		final AccessibilityNodeInfo.CollectionInfo collectionInfo = AccessibilityNodeInfo.CollectionInfo
				.obtain(layoutManager.E(recycler, state), layoutManager.w(recycler, state),
						false, 0);

		info.info.setCollectionInfo(collectionInfo);
	}

	@Override
	public final boolean performAccessibilityAction(View view, int action, Bundle args) {
		// The base delegate gets the action first; only actions it does not handle reach the
		// scroll logic.
		if (super.performAccessibilityAction(view, action, args)) {
			return true;
		}

		if (recyclerView.I() || recyclerView.getLayoutManager() == null) {
			return false;
		}

		androidx.recyclerview.widget.j layoutManager = recyclerView.getLayoutManager();

		RecyclerView rv = layoutManager.b;
		androidx.recyclerview.widget.k recycler = rv.b;
		int dx = 0, dy = 0;
		// Each axis is checked on its own: the vertical offset is n minus B() and y(), the
		// horizontal one m minus z() and A(), both negated for backward, so a view that scrolls
		// both ways gets both.
		switch (action) {
			case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
				if (rv.canScrollVertically(1)) {
					dy = layoutManager.n - layoutManager.B() - layoutManager.y();
				}
				if (layoutManager.b.canScrollHorizontally(1)) {
					dx = layoutManager.m - layoutManager.z() - layoutManager.A();
				}
				break;
			case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
				if (rv.canScrollVertically(-1)) {
					dy = -(layoutManager.n - layoutManager.B() - layoutManager.y());
				}
				if (layoutManager.b.canScrollHorizontally(-1)) {
					dx = -(layoutManager.m - layoutManager.z() - layoutManager.A());
				}
				break;
		}
		// Any other action, or no axis able to scroll, leaves both offsets 0 and returns false
		// without calling X.
		if (dy != 0 || dx != 0) {
			layoutManager.b.X(dx, dy);
			return true;
		}
		return false;
	}
}
