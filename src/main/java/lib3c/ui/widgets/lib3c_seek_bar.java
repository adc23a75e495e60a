/*
 * An AppCompatSeekBar with only the two standard constructors, so layouts can name it as its own
 * class while it behaves exactly as the base seek bar.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar of the app's layouts.
 */
public class lib3c_seek_bar extends AppCompatSeekBar {
    public lib3c_seek_bar(Context context) {
        super(context);
    }

    public lib3c_seek_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
