/*
 * Settings activity that shows preference screens in a settings container, plus a header pane when
 * the layout has one. onCreate picks the first screen from the ":android:show_fragment" extra or
 * from a widget-configure action, and falls back to the header list. openPreferenceFragment then
 * swaps screens in the container. The lock helpers add or remove a "locked" suffix on titles
 * according to billing state. findPreferenceRecursive records parent/child pairs in preferenceMap,
 * and unregisterPreference later uses them to remove a preference from its group.
 */
package lib3c.ui.settings;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.core.ActivityHelper;
import app.core.ActivityHost;
import app.core.ActivityPrefListener;
import app.core.AppPaths;
import app.core.BasePreferenceFragment;
import app.core.BaseSettingsActivity;
import app.core.BillingManager;
import app.core.ChangeCallback;
import app.core.HeaderRunnable;
import app.core.IdClickListener;
import app.core.LockHelper;
import app.core.PermissionHelper;
import app.core.PreferenceClickListener;
import app.core.ResultCallback;
import app.core.ResultHandler;
import app.core.UiHelper;

import ccc71.st.cpu.R;

import java.util.Set;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.fragments.lib3c_preference_fragment;
import lib3c.widgets.prefs.lib3c_widget_prefs;

/**
 * Base activity to setup settings framework.
 * 
 */
public class lib3c_ui_settings extends BaseSettingsActivity implements ActivityHost {
    /**
     * Keyed by preference string resource id; each value is a two-element Preference array of
     * parent group and child. Only findPreferenceRecursive fills it and only unregisterPreference
     * reads it.
     */
    public final SparseArray preferenceMap = new SparseArray();
    
    public static boolean initialized = false; 

    public final ActivityPrefListener updateTask = new ActivityPrefListener(this, 8);

    /**
     * Stays null until setResultHandler runs; onActivityResult checks it for null, but
     * onRequestPermissionsResult passes it on as it is.
     */
    public ResultHandler resultHandler = null;

    /**
     * The cast runs on the caller's thread before posting, so a Context that is not this activity
     * throws ClassCastException right away; the listener itself runs later on the main thread.
     */
    public static void runAsyncTask(Context ctx) {
        new Handler(Looper.getMainLooper()).post(new ActivityPrefListener((lib3c_ui_settings) ctx, 8));
    }

    
    // ActivityHost implementation
    @Override
    public final void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
    
    // BaseActivity overrides
    
    @Override
    public final void attachBaseContext(Context newBase) {
        // Receives the raw context, before UiHelper wraps it for the base class.
        lib3c_root.attach(newBase);
        
        super.attachBaseContext(UiHelper.wrapContext(newBase));
        // Theme and activity setup run only after super.attachBaseContext, because only then does
        // this activity have a base context.
        UiHelper.applyBaseTheme(this);
        ActivityHelper.initActivity(this);
    }
    
    @Override
    public final void onLicenseChanged() {
    }
    
    @Override
    public final void onProStatusChanged() {
        // do nothing
    }

    /**
     * Finds the preference by the text of resource res. Nothing happens when it is missing or when
     * feature is null; otherwise it is marked locked and gets a change listener bound to feature
     * and callback.
     */
    public final void bindPreferenceChangeListener(PreferenceScreen prefs, int res, String feature, ChangeCallback callback) {
        Preference pref = prefs.findPreference(getResources().getText(res));
        if (pref != null) {
            if (feature != null) {
                markPreferenceLocked(pref, feature);
                pref.setOnPreferenceChangeListener(new IdClickListener(15, this, feature, callback));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For this request code, only a non-null data intent reaches PermissionHelper and the
        // result handler; other codes only reach super, which is called in every case.
        if (requestCode == 10001) {
            if (data != null) {
                PermissionHelper.handleActivityResult(this, resultCode, data);
                if (resultHandler != null)
                    resultHandler.handleResult(data, true);
            }
        } else {
            String[] pendingPermissions = BillingManager.keys;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // Any exception from back navigation is swallowed, so the activity stays open instead of
        // crashing.
        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getSupportActionBar()!=null)
        	UiHelper.adjustForDecor(getWindow().getDecorView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that inflated views
        // pick it up.
        setTheme(UiHelper.currentTheme());
        UiHelper.applyThemeToActivity(this);

        // Static flag, so billing is initialized once per process, not once per activity instance.
        if (!BillingManager.initialized)
        	BillingManager.initialize(this, new ResultCallback(3, this));

        super.onCreate(savedInstanceState);
        UiHelper.setupActivity(this);
        
        setContentView(R.layout.lib3c_ui_settings);
        // On recreation the fragment manager restores the earlier fragments; adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            String fragment = getIntent().getStringExtra(":android:show_fragment");
            // a widget just placed: its settings page (the widget info's configuration entry)
            if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(getIntent().getAction()))
                fragment = lib3c_widget_prefs.class.getName();
            // The widget-configure action overrides any fragment named in the extra.
            if (fragment != null) {
                // open the requested fragment in the settings container
                try {
                    // Loaded without static initialization; asSubclass throws if the class is not
                    // a BasePreferenceFragment, and a public no-argument constructor is required.
                    // Any failure lands in the catch, which only logs it and leaves both panes
                    // empty.
                    Class<? extends BasePreferenceFragment> cls = Class.forName(fragment, false, getClassLoader()).asSubclass(BasePreferenceFragment.class);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction fragt = fm.beginTransaction();
                    fragt.replace(R.id.settings_container, (Fragment) cls.getConstructor().newInstance(), cls.getSimpleName());
                    fragt.commit();
                    
                    // add the header when the layout has a header pane
                    View header = findViewById(R.id.settings_header);
                    // Only layouts with a header pane get the header list next to the requested
                    // screen.
                    if (header != null) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.settings_header, new lib3c_header_fragment(), "lib3c_header_fragment");
                        transaction.commit();
                    }
                } catch (Exception e) {
                    Log.e("3c.ui", "lib3c_ui_settings - failed to add fragment for " + fragment);
                }
            } else {
                // layout has a header pane: show the header there
                View header = findViewById(R.id.settings_header);
                if (header != null) {
                    lib3c_header_fragment myHeader = new lib3c_header_fragment();

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.settings_header, myHeader, "lib3c_header_fragment");
                    transaction.commit();
                    
                    Handler refresh = new Handler(Looper.getMainLooper());
                    // Commits run asynchronously, so the header runnable is delayed by 150 ms to
                    // run after the header fragment has been added.
                    refresh.postDelayed(new HeaderRunnable(20, this, myHeader), 150L);
                } else {
                    // Single-pane layout: the header list fills the main container itself.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.settings_container, new lib3c_header_fragment(), "lib3c_header_fragment");
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.at_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        lib3c_activity_control helper = lib3c_activity_control.instance;
        // The control instance may be absent; then there is no list to remove this activity from.
        if (helper != null)
            helper.openActivities.remove(this);

        String[] pendingPermissions = BillingManager.keys;

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case android.R.id.home:
            // home opens the navigation list
            if (toggleNavigation())
                return true;
            try {
                super.onBackPressed();
            } catch (Exception e) {
            }
            return true;
        case R.id.menu_help: 
                String helpUrl = null;

                // The help address comes from the fragment now in the container when it is a
                // lib3c_preference_fragment with a non-null help URL; otherwise a fixed default is
                // used.
                Fragment frag = getSupportFragmentManager().findFragmentById(R.id.settings_container);
                if (frag instanceof lib3c_preference_fragment)
                    helpUrl = ((lib3c_preference_fragment)frag).getHelpUrl();
                if (helpUrl == null)
                    helpUrl = "https://docs.example/wp/?page_id=312";

                UiHelper.openUrl(this, helpUrl);
            // After opening help, the item is still passed to super, and its result is returned.
            return super.onOptionsItemSelected(item);
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to PermissionHelper together with whatever handler is current, which
        // may be null.
        PermissionHelper.handlePermissionResult(grantResults, resultHandler);
    }

    @Override
    public final void onResume() {
        super.onResume();

        UiHelper.onActivityResumed(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        
        Set activities = lib3c_activity_control.activeActivities;
        // A finishing activity is not added to the started list.
        if (!isFinishing()) {
            lib3c_activity_control helper = lib3c_activity_control.instance;
            if (helper != null)
                helper.startedActivities.add(this);
        }

        if (getSupportActionBar()!=null)
        	UiHelper.adjustForDecor(getWindow().getDecorView());
    }

    @Override
    public final void onStop() {
        super.onStop();

        lib3c_activity_control.onActivityStopped(this);
    }

    /**
     * Unlike bindPreferenceChangeListener, this does no null check on feature: a found preference
     * is always marked and gets a click listener tied to feature.
     */
    public final void bindLockedClickPreference(PreferenceScreen prefs, int res, String feature) {
        Preference showLoad = prefs.findPreference(getResources().getText(res));
        if (showLoad != null) {
            markPreferenceLocked(showLoad, feature);
            showLoad.setOnPreferenceClickListener(new PreferenceClickListener(this, feature));
        }
    }

    /**
     * Idempotent: a title that already ends in the locked text is left alone, so calling it twice
     * does not append the suffix twice.
     */
    public final void markPreferenceLocked(Preference pref, String feature) {
        CharSequence title = pref.getTitle();
        String title2 = "";
        // A null title is treated as empty, so the result is just a space followed by the locked
        // text.
        if (title != null)
            title2 = title.toString();
        String locked = pref.getContext().getString(R.string.locked);
        if (title2.endsWith(locked))
            return;
        String[] pendingPermissions = BillingManager.keys;
        // The suffix is added when unlocking is impossible, or when the user is neither Pro nor
        // owns this feature. For example, a title "Show load" becomes "Show load" followed by a
        // space and the locked text.
        if (!LockHelper.canUnlock(this) || (!BillingManager.isPro(this) && !BillingManager.isPurchased(this, feature, true)))
            pref.setTitle(title2 + " " + locked);
        // ignore double-adding
    }

    /**
     * Returns true once a transaction has been committed, false if anything inside throws.
     */
    public final boolean openPreferenceFragment(BasePreferenceFragment fragment, Preference pref) {
        boolean ret = false;

        String fragName = pref.getFragment();
        // Keeps only the simple class name so it matches the getSimpleName tags used when
        // committing; for example "a.b.CpuPrefs" becomes "CpuPrefs". A name with no dot is kept
        // whole, because lastIndexOf gives -1 and -1 + 1 is 0.
        if (fragName != null)
            fragName = fragName.substring(fragName.lastIndexOf(".") + 1);
        try {
            Fragment preferenceFragment = getSupportFragmentManager().findFragmentByTag(fragName);
            // An already attached fragment with that tag is reused; otherwise a new one is built
            // by the fragment factory from the full class name, with the preference's extras as
            // arguments.
            if (preferenceFragment==null) {
                Bundle args = pref.peekExtras();
                if (args == null) {
                    args = pref.getExtras();
                }
                
                FragmentManager factoryManager = getSupportFragmentManager();
                preferenceFragment = factoryManager.getFragmentFactory().instantiate(getClassLoader(), pref.getFragment());
                
                preferenceFragment.setArguments(args);
                preferenceFragment.setTargetFragment(fragment, 0);
            }

            // When the caller sits directly in the header pane, the container is replaced without
            // a back-stack entry, so Back does not step through earlier header choices.
            if ((fragment.getView() != null) && (fragment.getView().getParent() != null) && (((View) fragment.getView().getParent()).getId() == R.id.settings_header)) {
                // opened from the header pane: replace the container
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragt = fm.beginTransaction();
                fragt.replace(R.id.settings_container, preferenceFragment, preferenceFragment.getClass().getSimpleName());
                fragt.commit();
            } else {
                // push
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragt = fm.beginTransaction();
                fragt.replace(R.id.settings_container, preferenceFragment, preferenceFragment.getClass().getSimpleName());
                // Every other screen is pushed under the "ui_settings" back-stack name, so Back
                // returns to the previous screen.
                fragt.addToBackStack("ui_settings");
                fragt.setReorderingAllowed(true);
                fragt.commit();
            }

            ret = true;
        } catch (Exception e) {
            // ignore error
        }

        return ret;
    }

    /**
     * Depth-first search for the group that directly holds the preference. The key lookup happens
     * only at the top call; recursive calls pass the found preference, and the first matching
     * parent is stored in preferenceMap under for_id.
     */
    public final boolean findPreferenceRecursive(PreferenceGroup prefs, int for_id, Preference to_find) {
        if (to_find == null)
            to_find = prefs.findPreference(getString(for_id));
        if ((to_find == null) || (prefs == null))
            return false;

        // Identity comparison: only the immediate parent group counts, not an ancestor.
        if (to_find.getParent() == prefs) {
            Preference res[] = new Preference[2];
            res[0] = prefs;
            res[1] = to_find;
            preferenceMap.put(for_id, res);
            return true;
        }

        int pc = prefs.getPreferenceCount();
        for (int pi = 0; pi < pc; pi++) {
            Preference given = prefs.getPreference(pi);
            // Only nested groups are searched; plain preferences are skipped.
            if (given instanceof PreferenceGroup) {
                PreferenceGroup sub = (PreferenceGroup) given;
                if (findPreferenceRecursive(sub, for_id, to_find))
                    return true;
            }
        }
        // Reached when no group in this subtree is the direct parent.
        return false;
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The action bar is configured only when the theme provides one.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(getTitle());
            bar.setDisplayOptions(14, 14);
            // The mask keeps the RGB channels and the 0x40 bit of alpha. For example, 0xFF2196F3
            // becomes 0x402196F3, a translucent version; a color whose alpha lacks that bit ends
            // up fully transparent.
            bar.setBackgroundDrawable(new ColorDrawable(AppPaths.getThemeColor() & 0x40FFFFFF)); 
        }
    }

    @Override
    public final void setTitle(int titleId) {
        // Only the app-name title gets the " Pro" suffix, and only when the user is Pro; any other
        // id goes straight to super.
        if (titleId == R.string.app_name && BillingManager.isPro(this)) {
            super.setTitle(getString(R.string.app_name) + " Pro");
        } else {
            super.setTitle(titleId);
        }
    }

    public final void unmarkPreferenceLocked(PreferenceScreen prefs, int res) {
        Preference pref = prefs.findPreference(getResources().getText(res));
        if (pref != null) {
            CharSequence title = pref.getTitle();
            String title2 = "";
            if (title != null)
                title2 = title.toString();
            // The space plus the locked text is removed wherever it appears in the title, not just
            // at the end.
            title2 = title2.replace(" " + pref.getContext().getString(R.string.locked), "");
            pref.setTitle(title2); 
            // The click listener is cleared, but a change listener set by
            // bindPreferenceChangeListener stays.
            pref.setOnPreferenceClickListener(null); 
        }
    }

    public final void unregisterPreference(int for_id) {
        // Only ids earlier recorded by findPreferenceRecursive are found; any other id does
        // nothing.
        Preference given[] = (Preference[]) preferenceMap.get(for_id);
        if (given != null) {
            // The map entry is dropped first, then the child is removed from the parent group it
            // was recorded with.
            preferenceMap.remove(for_id);
            PreferenceGroup prefs = (PreferenceGroup) given[0];
            prefs.removePreference(given[1]);
        }
    }
}
