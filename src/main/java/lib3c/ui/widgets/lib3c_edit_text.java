/*
 * An AppCompatEditText with nothing added; its two constructors let it be built in code or
 * inflated from XML layouts.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field of the app's layouts and dialogs.
 */
public class lib3c_edit_text extends AppCompatEditText {
    public lib3c_edit_text(Context context) {
        super(context);
    }

    public lib3c_edit_text(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
