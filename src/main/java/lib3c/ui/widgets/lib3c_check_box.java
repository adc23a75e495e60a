/*
 * An AppCompatCheckBox with nothing added; the two constructors let it be built in code or
 * inflated from layout XML.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box of the app's layouts.
 */
public class lib3c_check_box extends AppCompatCheckBox {
    public lib3c_check_box(Context context) {
        super(context);
    }

    public lib3c_check_box(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
