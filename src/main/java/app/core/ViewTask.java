/*
 * A Runnable that hides the given view by setting it GONE, so it no longer takes layout space; it
 * must run on the thread that owns the view.
 */
package app.core;

import android.view.View;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's activity window
// role: hides the loading view.
public final class ViewTask implements Runnable {
    public final int kind;
    public final CpuFreqController owner;
    public final View view;

    public ViewTask(int kind, CpuFreqController owner, View view) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
