/*
 * Builds the support screen, wiring rate and privacy to SupportClickListener modes 0 and 1.
 * Version, request, export and import use SupportActionListener modes 0 to 3. The debug entry uses
 * IdClickListener 10. State decides which entries stay: donate is removed whenever present, in-app
 * when no product ids exist, debug when a debug log is already set, and ads consent when ad
 * removal is purchased. An "inapp" argument opens the in-app purchase flow shortly after creation.
 * File picks come back through onActivityResult and are imported with or without a confirmation.
 */
package lib3c.ui.settings.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.ActivityPrefListener;
import app.core.BillingManager;
import app.core.ConfirmDialog;
import app.core.DebugSettings;
import app.core.IdClickListener;
import app.core.ImportSettingsListener;
import app.core.ImportSettingsTask;
import app.core.SupportActionListener;
import app.core.SupportClickListener;

import ccc71.st.cpu.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_help_fragment extends lib3c_preference_fragment {
    @Override
    public final String getHelpUrl() {
        return "https://support.example/wp/?page_id=338";
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_support, rootKey);

        // Handle the rest interactively
        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        // Without an activity no entry is wired, yet the "inapp" argument below is still checked.
        if (activity != null) {
            PreferenceGroup screen = getPreferenceScreen();
            // Rate
            Preference ps = screen.findPreference("support_rate");
            if (ps != null)
                ps.setOnPreferenceClickListener(new SupportClickListener(this, activity, 0));
            // donate
            ps = screen.findPreference("support_donate");
            // The donate entry is removed unconditionally whenever the resource contains it.
            if (ps != null)
                screen.removePreference(ps);
            // InApp
            ps = screen.findPreference("support_inapp");
            if (ps != null) {
                String[] products = BillingManager.keys;
                ps.setOnPreferenceClickListener(new ActivityPrefListener(activity, 5));
                // The listener is attached first, then the entry is dropped if getAllIDs returns
                // an empty array, e.g. length 0 means no products to offer.
                if (BillingManager.getProducts().getAllIDs().length == 0)
                    screen.removePreference(ps);
            }

            // Version
            ps = screen.findPreference("support_version");
            if (ps != null)
                ps.setOnPreferenceClickListener(new SupportActionListener(this, 0));
            // Support Request
            ps = screen.findPreference("support_request");
            if (ps != null)
                ps.setOnPreferenceClickListener(new SupportActionListener(this, 1));
            // Debug Logs
            ps = screen.findPreference("support_debug");
            if (ps != null) {
                // The listener receives both the screen and the debug entry itself.
                ps.setOnPreferenceClickListener(new IdClickListener(10, this, screen, ps));
                // Remove debug setting if a debug log is already set
                if (DebugSettings.debugLog != null)
                    screen.removePreference(ps);
            }
            // Policy
            ps = screen.findPreference("privacy_policy");
            if (ps != null)
                ps.setOnPreferenceClickListener(new SupportClickListener(this,activity, 1));

            // Ads
            ps = screen.findPreference("ads_consent");
            if (ps != null) {
                // Remove ad consent if pro version
                if (activity.isFinishing() || !BillingManager.isPurchased(activity, BillingManager.getProducts().getAdsRemovalID(), true)) {
                    ps.setOnPreferenceClickListener(new ActivityPrefListener(activity, 6));
                } else {
                    screen.removePreference(ps);
                }
            }

            ps = screen.findPreference("support_export");
            if (ps != null)
                ps.setOnPreferenceClickListener(new SupportActionListener(this, 2));
            ps = screen.findPreference("support_import");
            if (ps != null)
                ps.setOnPreferenceClickListener(new SupportActionListener(this, 3));
        }

        Bundle args = getArguments();
        // Runs the same mode-5 listener as the in-app entry, posted with a 500 ms delay on a
        // Handler bound to the current thread's looper.
        if (args != null && args.getBoolean("inapp", false)) {
            // Open the in-app purchase after a short delay
            new Handler().postDelayed(new ActivityPrefListener(activity, 5), 500);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a non-null data Uri is processed; anything else falls through to the
        // super call.
        if (resultCode == Activity.RESULT_OK && data != null) {
            lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
            Uri selectedfile = data.getData();
            if (selectedfile != null) {
                // Code 1354 shows a ConfirmDialog whose ImportSettingsListener performs the
                // import; code 1355 starts ImportSettingsTask immediately with no prompt.
                if (requestCode == 1354) {
                    final FragmentActivity fragmentActivity = getActivity();
                    new ConfirmDialog(fragmentActivity, R.string.import_settings_confirm, new ImportSettingsListener(this,fragmentActivity,activity,selectedfile,20,false));
                } else if (requestCode == 1355) {
                    new ImportSettingsTask(this,activity,activity,selectedfile).execute();
                }
            }
        }

        // The super call runs after the local handling, for every request code and result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
