package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.core.HorizontalScrollListener;

import ccc71.st.cpu.R;

import lib3c.app.cpu_manager.widgets.table_layout;

/**
 * Horizontal scroll view that copies its scroll offset to its twin inside a table_layout.
 */
public class lib3c_horizontal_scroll_view extends HorizontalScrollView {
    public HorizontalScrollListener scrollListener;

    public lib3c_horizontal_scroll_view(Context context) {
        this(context, null);
    }

    public lib3c_horizontal_scroll_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(HorizontalScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Keep the header and data columns scrolled together
            table_layout tableLayout = (table_layout) scrollListener;
            if (getId() == R.id.header_horizontal_scroll) {
                tableLayout.dataHorizontalScroll.scrollTo(l, t);
            } else if (getId() == R.id.data_horizontal_scroll) {
                tableLayout.headerHorizontalScroll.scrollTo(l, t);
            }
        }
    }
}
