/*
 * Builds a row of clickable page titles from a ViewPager's adapter and keeps the highlighted title
 * in step with the pager's page. setViewPager stores the pager, hooks page changes to showSelected
 * and builds the titles through refreshTabs. A click on a title only moves the pager, and the
 * pager's page-change callback then marks and centres that title. pager must be set before
 * refreshTabs or onGlobalLayout run, since both read it.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal, scrolling strip of the pager's page titles. Clicking a title shows its page; the
 * current page's title is marked and scrolled into view.
 */
public class lib3c_pager_tab_strip extends HorizontalScrollView implements ViewTreeObserver.OnGlobalLayoutListener {
    /** Set to refresh the strip once, on the next layout pass of tabsContainer. */
    public boolean msaaConfigChecked = false;

    /**
     * The scroll view's only child, holding one TextView per page in page order, so a child's
     * index is its page position.
     */
    public final LinearLayout tabsContainer;

    public ViewPager pager;

    public lib3c_pager_tab_strip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the strip, which is what gives the
        // scroll view something to scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public final void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
        refreshTabs();
    }

    /**
     * Makes one title per page of the pager's adapter.
     */
    public final void refreshTabs() {
        // Clearing first makes the call repeatable: calling it again after the adapter's pages
        // change rebuilds the row instead of appending to it.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null)
            return;

        // 12 dp in pixels; at a density of 2.0 that is 24 px at the sides and 12 px above and
        // below.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding / 2, padding, padding / 2);
            // A final copy of the loop index, so each click lambda keeps its own page.
            final int position = i;
            title.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(title);
        }
        showSelected(pager.getCurrentItem());
    }

    /**
     * Marks the title of the page at position and scrolls it to the middle of the strip.
     */
    public final void showSelected(int position) {
        for (int i = 0, count = tabsContainer.getChildCount(); i < count; i++) {
            View title = tabsContainer.getChildAt(i);
            title.setSelected(i == position);
            title.setAlpha(i == position ? 1.0f : 0.6f);
        }
        // getChildAt gives null for a position with no title, such as any position of an empty
        // adapter, and then nothing scrolls.
        View selected = tabsContainer.getChildAt(position);
        if (selected != null)
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
    }

    @Override
    public void onGlobalLayout() {
        // Clearing the flag and removing the listener make the refresh happen once for each time
        // the flag is set.
        if (msaaConfigChecked) {
            msaaConfigChecked = false;
            tabsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            showSelected(pager.getCurrentItem());
        }
    }
}
