/*
 * Ties a refresh flag to the fragment's visibility and puts theme-dependent icons on its layout.
 * onShow and onHide call the base first, then onResumeRefresh or onPauseRefresh, which subclasses
 * override and should pass on to super so the flag stays right. inflateView and setLayout both
 * reapply the icons after the base has built rootView, because applyIcons looks the image views up
 * there.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A fragment whose data refreshes while it is shown: onResumeRefresh when shown, onPauseRefresh
 * when hidden. Its layouts get the icons of getIconResources, in the light or dark variant.
 */
public class RefreshableFragment extends BaseFragment {
    /** True between onResumeRefresh and onPauseRefresh. */
    public boolean refreshing = false;

    /**
     * Rows of {image view id, icon, light-theme icon}, or null for none.
     */
    public int[][] getIconResources() {
        // Subclasses override this; with the base's null, applyIcons returns at once.
        return null;
    }

    public void onResumeRefresh() {
        refreshing = true;
    }

    public void onPauseRefresh() {
        refreshing = false;
    }

    @Override
    public void onShow() {
        super.onShow();
        onResumeRefresh();
    }

    @Override
    public void onHide() {
        super.onHide();
        onPauseRefresh();
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        super.inflateView(inflater, container, layoutId);
        applyIcons();
        return rootView;
    }

    @Override
    public void setLayout(int layoutId) {
        super.setLayout(layoutId);
        applyIcons();
    }

    public final void applyIcons() {
        int[][] icons = getIconResources();
        if (icons == null)
            return;
        // Column 2 is used with light icons and column 1 otherwise; for a row {id, a, b}, light
        // icons set b.
        boolean light = Preferences.useLightIcons();
        for (int[] icon : icons) {
            View view = rootView.findViewById(icon[0]);
            // Ids missing from the layout, or views that are not an ImageView, are skipped without
            // error.
            if (view instanceof ImageView)
                ((ImageView) view).setImageResource(light ? icon[2] : icon[1]);
        }
    }
}
