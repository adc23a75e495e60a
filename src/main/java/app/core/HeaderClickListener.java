/*
 * Preference click handler for the settings header. Type 0 starts the lib3c_translate activity
 * from the header fragment. Any other type shows lib3c_help_fragment in settings_container,
 * reusing an instance already registered under that tag. The kind of transaction depends on the
 * pane that holds the header fragment.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import ccc71.st.cpu.R;

import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Click handler of the settings header: type 0 opens the translation screen,
 * any other type shows the in-app help.
 */
public final class HeaderClickListener implements Preference.OnPreferenceClickListener {
    public final int type;
    public final lib3c_header_fragment fragment;

    public HeaderClickListener(lib3c_header_fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (this.type) {
            case 0:
                fragment.startActivity(new Intent(fragment.getActivity(), lib3c_translate.class));
                return false;
            default:
                lib3c_ui_settings activity = (lib3c_ui_settings) fragment.getActivity();
                Fragment fragment_help = new lib3c_help_fragment();
                Bundle options = new Bundle();
                // The inapp flag is set only on a new instance; a reused fragment keeps its own
                // arguments.
                options.putBoolean("inapp", true);
                fragment_help.setArguments(options);

                // With no attached activity nothing is shown, and the click still returns false.
                if (activity != null) {
                    // The lookup uses the literal tag, while commits tag with the class's simple
                    // name, so the two match only while the class keeps that name.
                    Fragment existing = activity.getSupportFragmentManager().findFragmentByTag("lib3c_help_fragment");
                    if (existing != null)
                        fragment_help = existing;

                    View parent_in = fragment.getView();
                    // Inside the header pane the help replaces the container without a back stack entry
                    if (parent_in != null && ((View) parent_in.getParent()).getId() == R.id.settings_header) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.settings_container, fragment_help, fragment_help.getClass().getSimpleName());
                        ft.commit();
                    } else {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.settings_container, fragment_help, fragment_help.getClass().getSimpleName());
                        ft.addToBackStack(null);
                        ft.setReorderingAllowed(true);
                        ft.commit();
                    }
                }
                // Both branches return false and report the click as not handled.
                return false;
        }
    }
}
