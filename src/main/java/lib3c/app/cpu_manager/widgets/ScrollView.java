/*
 * Vertical scroll view that copies its scroll position onto the paired scroll view of a
 * table_layout, so the header and data parts move together.
 */
package lib3c.app.cpu_manager.widgets;

import android.content.Context;
import android.util.AttributeSet;

import app.core.OnScrollViewListener;

import ccc71.st.cpu.R;

public class ScrollView extends android.widget.ScrollView {
    
    /**
     * Holds the table_layout that owns both scroll views, although it is typed as a listener.
     */
    public OnScrollViewListener scrollListener;

    public ScrollView(Context context) {
        this(context, null);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(OnScrollViewListener l) {
        this.scrollListener = l;
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener must be a table_layout or the cast throws; this view's id decides which of
        // the two scroll views follows.
        if (scrollListener != null) {
            // Keep the header and data views scrolled together
            table_layout tableLayout = (table_layout) scrollListener;
            if (getId() == R.id.header_vertical_scroll) {
                tableLayout.dataVerticalScroll.scrollTo(l, t);
            }
            else if (getId() == R.id.data_vertical_scroll) {
                tableLayout.headerVerticalScroll.scrollTo(l, t);
            }
        }
    }
}
