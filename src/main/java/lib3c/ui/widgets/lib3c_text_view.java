/*
 * An AppCompatTextView with only the two standard constructors, so layouts can name it as its own
 * class while it behaves exactly as the base text view.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text of the app's tables and lists.
 */
public class lib3c_text_view extends AppCompatTextView {
    public lib3c_text_view(Context context) {
        super(context);
    }

    public lib3c_text_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
