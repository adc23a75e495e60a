/*
 * Abstract base for the settings fragments. It provides a default help link that subclasses
 * override and wraps every screen's PreferenceGroupAdapter in a PreferenceRecyclerAdapter for
 * display.
 */
package lib3c.ui.settings.fragments;

import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BasePreferenceFragment;
import app.core.PreferenceRecyclerAdapter;

public abstract class lib3c_preference_fragment extends BasePreferenceFragment {
    public String getHelpUrl() {
        return "https://support.example/wp/?page_id=312";
    }

    /**
     * Final, so no subclass can replace it; the PreferenceGroupAdapter is stored in the result's
     * groupAdapter field and is not returned directly.
     */
    @Override
    public final RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        final PreferenceGroupAdapter adapter = new PreferenceGroupAdapter(preferenceScreen);
        final PreferenceRecyclerAdapter result = new PreferenceRecyclerAdapter();
        result.groupAdapter = adapter;
        return result;
    }
}
