package lib3c.ui.settings.fragments;

import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.f;

import app.core.BasePreferenceFragment;
import app.core.PreferenceRecyclerAdapter;

/**
 * Base class for the settings screens. Subclasses override getHelpUrl to point at their own help
 * page.
 */
public abstract class lib3c_preference_fragment extends BasePreferenceFragment {
    public String getHelpUrl() {
        return "https://support.example/wp/?page_id=312";
    }

    @Override
    public final f onCreateAdapter(PreferenceScreen preferenceScreen) {
        // The adapter built from the screen is wrapped in PreferenceRecyclerAdapter, and the
        // wrapper is what the list uses.
        final androidx.preference.f adapter = new androidx.preference.f(preferenceScreen);
        final PreferenceRecyclerAdapter result = new PreferenceRecyclerAdapter();
        result.groupAdapter = adapter;
        return result;
    }
}
