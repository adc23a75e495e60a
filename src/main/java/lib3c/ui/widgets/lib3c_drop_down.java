package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A drop-down list that shows its selected entry.
 */
public class lib3c_drop_down extends AppCompatTextView {
    public String[] entries = new String[0];
    public int selected;

    public lib3c_drop_down(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // null when nothing is selected
    public String getSelectedEntry() {
        return selected >= 0 && selected < entries.length ? entries[selected] : null;
    }
}
