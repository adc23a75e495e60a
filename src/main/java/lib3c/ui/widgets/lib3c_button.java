/*
 * An AppCompatButton with nothing added; it has only a Context constructor, so it is built in
 * code.
 */
package lib3c.ui.widgets;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button.
 */
public class lib3c_button extends AppCompatButton {
    public lib3c_button(Context context) {
        super(context);
    }
}
