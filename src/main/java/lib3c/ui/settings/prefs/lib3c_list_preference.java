/*
 * A ListPreference with nothing added; its only constructor takes an AttributeSet, so it is built
 * by XML inflation, not in code.
 */
package lib3c.ui.settings.prefs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * A list entry of the settings screens (e.g. the theme choice), inflated from their XML.
 */
public class lib3c_list_preference extends ListPreference {
    public lib3c_list_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
