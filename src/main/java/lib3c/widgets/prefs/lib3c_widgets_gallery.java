/*
 * Holds the previews and their widget ids in two lists kept index for index. The adapter serves
 * previews by position and reads the widget id at the same position, so both lists must be the
 * same length. A preview is drawn only the first time it is asked for, and currentWidget records
 * the selected position.
 */
package lib3c.widgets.prefs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.ArrayList;

/**
 * The row of widget previews at the top of the widget settings page, one per widget; UiTask builds
 * the previews off the UI thread, then shows them and selects the current widget.
 */
public class lib3c_widgets_gallery extends Gallery {
    /** The previews shown, in order. */
    public final ArrayList<View> previews = new ArrayList<>();

    /** The widget of each preview, in the same order. */
    public final ArrayList<Integer> widgetIds = new ArrayList<>();

    /** Shows previews. */
    public final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return previews.size();
        }

        @Override
        public Object getItem(int position) {
            return previews.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored: each position always returns its own view, and a preview
            // that already has children is shown as drawn, not drawn again.
            lib3c_widgets_preview preview = (lib3c_widgets_preview) previews.get(position);
            if (preview.getChildCount() == 0) {
                preview.widgetId = widgetIds.get(position);
                preview.refresh();
            }
            return preview;
        }
    };

    /** The position of the preview of the widget being set. */
    public int currentWidget;

    public lib3c_widgets_gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Selects the preview at position. */
    public void setCurrentWidget(int position) {
        currentWidget = position;
        setSelection(position);
    }
}
