/*
 * A ProgressBar that always passes the platform's horizontal style as its default style attribute,
 * so layouts naming it get a bar instead of a spinner.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar of the app's screens.
 */
public class lib3c_progress_bar extends ProgressBar {
    public lib3c_progress_bar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
