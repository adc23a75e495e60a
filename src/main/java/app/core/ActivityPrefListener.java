/*
 * One listener per settings entry, acting both on clicks and on value changes. A click runs the
 * action at once. A change posts the action to the main looper, so it runs after the new value is
 * stored. Kinds without a case of their own, including 1 and 8, reach the default branch and
 * recreate every open activity.
 */
package app.core;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.Preference;

import java.util.ArrayList;

import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Settings entries acting on the whole app, by kind: 0 the notification icon was shown or hidden,
 * 1 the language changed, 2 reset the navigation bar, 5 buy in-app products, 6 ask the ads consent
 * again, 8 a look setting changed (font, tabs, icons, temperature unit). Changes of kinds 1 and 8
 * recreate the open activities once the new value is saved.
 */
public final class ActivityPrefListener implements Preference.OnPreferenceClickListener, ChangeCallback, Runnable {
    public final lib3c_ui_settings activity;
    public final int kind;

    public ActivityPrefListener(lib3c_ui_settings activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // posted: the preference saves the new value after this returns
        new Handler(Looper.getMainLooper()).post(this);
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        run();
        return true;
    }

    @Override
    public void run() {
        SharedPreferences settings = Preferences.settings;
        switch (kind) {
            case 0:
                // Kind 0 does not recreate anything; only the notification shortcut is refreshed.
                DeviceUtils.updateShortcut(activity);
                return;
            case 2: {
                // the tabs hidden from each screen's navigation bar, and the navigation list's position
                SharedPreferences.Editor editor = settings.edit();
                // Works on a copy of the key set, so the map that getAll returns is never changed
                // while it is walked; commit writes the removals at once.
                for (String key : new ArrayList<>(settings.getAll().keySet())) {
                    if (key.startsWith("ui.hidden.tabs.") || key.equals("PREFS.NAV.BAR.ITEM.POSITIONS"))
                        editor.remove(key);
                }
                editor.commit();
                return;
            }
            case 5:
                // The product model decides which dialog opens: subscription or one-time purchase.
                if (BillingManager.getProducts().isSubscribeModel())
                    new SubscribeDialog(activity, null).show();
                else
                    new PurchaseDialog(activity, null).show();
                return;
            case 6: {
                // without the stored TCF consent, the ads ask for it again
                SharedPreferences.Editor editor = settings.edit();
                for (String key : new ArrayList<>(settings.getAll().keySet())) {
                    if (key.startsWith("IABTCF_"))
                        editor.remove(key);
                }
                editor.commit();
                return;
            }
            default:
                lib3c_activity_control.recreateAll();
        }
    }
}
