/*
 * Settings activity base: when a preference page asks to open another page,
 * onPreferenceStartFragment hands the request to the subclass's openPreferenceFragment. After
 * creation it fills the layout's navigation list through a MultiTask. toggleNavigation opens or
 * closes the drawer at the start edge.
 */
package app.core;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import ccc71.st.cpu.R;

import java.lang.ref.WeakReference;

/**
 * Base of the settings activity: a header or entry naming a fragment (android:fragment) opens that
 * page through openPreferenceFragment. A layout with the navigation list (R.id.navigation_list, in
 * the drawer R.id.navigation_drawer) gets the app's shortcuts there (MultiTask kind 4).
 */
public abstract class BaseSettingsActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    /** Shows the page pref names; false when it could not be opened. */
    public abstract boolean openPreferenceFragment(BasePreferenceFragment fragment, Preference pref);

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Every preference page that starts another must extend BasePreferenceFragment, or this
        // cast throws ClassCastException.
        return openPreferenceFragment((BasePreferenceFragment) caller, pref);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ExpandableListView list = findViewById(R.id.navigation_list);
        // The weak reference lets the activity be collected while the task runs.
        if (list != null)
            new MultiTask(this, new WeakReference<>(this), list).execute();
    }

    /** Opens the navigation list, or closes it when open; false when the layout has none. */
    public boolean toggleNavigation() {
        DrawerLayout drawer = findViewById(R.id.navigation_drawer);
        if (drawer == null)
            return false;
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            drawer.openDrawer(GravityCompat.START);
        return true;
    }
}
