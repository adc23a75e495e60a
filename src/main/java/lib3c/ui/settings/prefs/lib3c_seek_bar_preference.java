/*
 * A SeekBarPreference with no behaviour of its own; the single two-argument constructor means it
 * is created from preference XML.
 */
package lib3c.ui.settings.prefs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SeekBarPreference;

/**
 * The settings' seek bar entry: an int value from 0 to 100, told to the change listener as an
 * Integer once the user moved the bar.
 */
public class lib3c_seek_bar_preference extends SeekBarPreference {
    public lib3c_seek_bar_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
