/*
 * An ExpandableListView with nothing added; it has only a Context constructor, so it is built in
 * code.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * The app's expandable list (the shortcut lists).
 */
public class lib3c_expandable_list_view extends ExpandableListView {
    public lib3c_expandable_list_view(Context context) {
        super(context);
    }
}
