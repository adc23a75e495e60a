/*
 * An AppCompatTextView with nothing added; its two constructors let it be built in code or
 * inflated from XML layouts.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A label of the app's layouts.
 */
public class lib3c_label extends AppCompatTextView {
    public lib3c_label(Context context) {
        super(context);
    }

    public lib3c_label(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
