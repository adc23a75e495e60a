/*
 * Runnable that assigns transition names in pairs: for each index below count, the source and
 * target views at that index get the names at the same index in their lists. The four lists are
 * stored as passed, not copied, and each needs at least count entries; count 0 does nothing.
 */
package app.core;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

public final class SharedElementNamer implements Runnable {
	public final int count;
	public final ArrayList<View> sourceViews;
	public final ArrayList<String> sourceNames;
	public final ArrayList<View> targetViews;
	public final ArrayList<String> targetNames;

	public SharedElementNamer(int count, ArrayList<View> sourceViews,
							 ArrayList<String> sourceNames, ArrayList<View> targetViews,
							 ArrayList<String> targetNames) {

		this.count = count;
		this.sourceViews = sourceViews;
		this.sourceNames = sourceNames;
		this.targetViews = targetViews;
		this.targetNames = targetNames;
	}

	@Override
	public final void run() {
		for (int i = 0; i < count; i++) {
			ViewCompat.setTransitionName(sourceViews.get(i), sourceNames.get(i));
			ViewCompat.setTransitionName(targetViews.get(i), targetNames.get(i));
		}
	}
}
