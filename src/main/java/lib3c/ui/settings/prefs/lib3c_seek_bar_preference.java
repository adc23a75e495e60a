package lib3c.ui.settings.prefs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * Minimal stand-in for the settings' seek bar entry, used only by PreferenceChangeHandler's gauge
 * role: an entry holding an int value.
 */
public class lib3c_seek_bar_preference extends Preference {
    public int value;

    public lib3c_seek_bar_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(int value) {
        this.value = value;
        persistInt(value);
        notifyChanged();
    }
}
