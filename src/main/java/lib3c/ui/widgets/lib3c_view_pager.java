/*
 * A ViewPager with only the layout constructor, so layouts can name it while it behaves exactly as
 * the base pager.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the pages inside a tab (the GPU tab's).
 */
public class lib3c_view_pager extends ViewPager {
    public lib3c_view_pager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
