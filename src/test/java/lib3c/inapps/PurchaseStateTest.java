/*
 * Checks in-app purchase state three ways. A product added to the billing client's test purchases
 * counts as bought once BillingManager.initialize signals its latch. The subscription content
 * provider answers a caller whose uid maps to a family package and returns null for any other.
 * Choosing the first item of the help page's in-app dialog leaves both the first subscription and
 * ads removal unbought.
 */
package lib3c.inapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import app.core.BillingManager;
import app.core.DefaultSettingsHandler;
import app.core.Preferences;
import app.core.ResultCallback;

import ccc71.at.at_application;
import ccc71.st.cpu.R;

import com.android.billingclient.api.BillingClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowPackageManager;

/** The purchase state on the store stand-in, which owns nothing until the test buys. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseStateTest {
    @Test
    public void themingLockedUntilBought() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String theming = BillingManager.getProducts().getAdvancedThemeID();
        assertEquals("advanced_theming", theming);
        // Checked before the test purchase is added, so this false does not depend on anything the
        // later steps set up.
        assertFalse(BillingManager.isPurchased(app, theming, true));

        // The purchase is registered before initialize so that the load initialize starts can find
        // it. The latch is counted down through ResultCallback, and the 3 s await fails the test
        // if that never happens.
        BillingClient.addTestPurchase(BillingClient.ProductType.INAPP, theming);
        CountDownLatch loaded = new CountDownLatch(1);
        BillingManager.initialize(app, new ResultCallback(0, loaded));
        assertTrue(loaded.await(3, TimeUnit.SECONDS));

        assertTrue(BillingManager.isPurchased(app, theming, true));
        // Only the theming product counts as bought: ads removal stays unbought and isPro stays
        // false, so owning one product unlocks no other.
        assertFalse(BillingManager.isPurchased(app, BillingManager.getProducts().getAdsRemovalID(), true));
        assertFalse(BillingManager.isPro(app));
    }

    @Test
    public void providerAnswersOnlyFamilyCallers() {
        Application app = RuntimeEnvironment.getApplication();
        // The store package is installed on the shadow package manager before either query is
        // made.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        pm.installPackage(store);
        // Uid 10101 maps to a family package and 10102 to an unrelated one. ShadowBinder sets the
        // calling uid before each query, which is how the provider tells the two callers apart.
        pm.setPackagesForUid(10101, "ccc71.at.free");
        pm.setPackagesForUid(10102, "com.example.other");
        Uri uri = Uri.parse("content://ccc71.st.cpu.subscription/");

        ShadowBinder.setCallingUid(10101);
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The msg column holds the text "false", since nothing was bought in this test.
            assertEquals("false", cursor.getString(cursor.getColumnIndexOrThrow("msg")));
        }

        ShadowBinder.setCallingUid(10102);
        // A caller outside the family gets no cursor at all, not an empty one.
        assertNull(app.getContentResolver().query(uri, null, null, null, null));
    }

    @Test
    public void buyingFromHelpPageStaysUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        // The settings handler and Preferences are set before the activity is built, so both are
        // ready when the settings screen starts.
        at_application.settingsHandler = new DefaultSettingsHandler();
        Preferences.init(app);
        Intent intent = new Intent(app, lib3c_ui_settings.class)
                .putExtra(":android:show_fragment", lib3c_help_fragment.class.getName());
        lib3c_ui_settings activity = Robolectric.buildActivity(lib3c_ui_settings.class, intent).setup().get();
        // Idling the main looper lets the fragment named by the show_fragment extra attach before
        // it is looked up in settings_container.
        shadowOf(Looper.getMainLooper()).idle();
        lib3c_help_fragment help = (lib3c_help_fragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);

        help.findPreference("support_inapp").performClick();
        // Item 0 of the dialog opened by support_inapp is chosen, and the looper is idled so that
        // any work it posts runs before the checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(BillingManager.isPurchased(app, BillingManager.subscriptionSkus[0], false));
        assertFalse(BillingManager.isPurchased(app, BillingManager.getProducts().getAdsRemovalID(), true));
    }
}
