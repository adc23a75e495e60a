/*
 * Reads the TCF consent strings from the default shared preferences. When TcfUtils.checkPurposes
 * accepts purposes 1, 3 and 4 together with the vendor consent flag, it updates consents from the
 * purpose consent and legitimate-interest strings for purposes 2, 7, 9 and 10. The callback is
 * then notified.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

/**
 * Pull consent from TCF
 */
public final class TcfConsentUpdater extends ErrorCodeMapper {
    public final Context context;
    public final ActivityHost callback;

    public TcfConsentUpdater(Context activity, ActivityHost callback) {
        this.context = activity;
        this.callback = callback;
    }

    @Override
    public void applyConsent(Object target, boolean accepted) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Missing keys read as empty strings and are passed on to TcfUtils unchanged.
        String pcs = sp.getString("IABTCF_PurposeConsents", "");
        String vcs = sp.getString("IABTCF_VendorConsents", "");
        String vis = sp.getString("IABTCF_VendorLegitimateInterests", "");
        String pis = sp.getString("IABTCF_PurposeLegitimateInterests", "");

        int googleId = 755;
        // Both vendor flags come from TcfUtils.isBitSet for vendor 755, one from the vendor
        // consent string and one from the vendor legitimate-interest string.
        boolean isVendorConsent = TcfUtils.isBitSet(googleId, vcs);
        boolean isVendorLegitimateInterest = TcfUtils.isBitSet(googleId, vis);
        List<Integer> purposeConsentList = Arrays.asList(1, 3, 4);

        if (TcfUtils.checkPurposes(pcs, purposeConsentList, isVendorConsent)) {
            List<Integer> legIntPurposeList = Arrays.asList(2, 7, 9, 10);
            TcfUtils.updateConsents(
                    pcs,
                    pis,
                    legIntPurposeList,
                    isVendorConsent,
                    isVendorLegitimateInterest
            );
        }
        // Runs after the purpose check whether it passed or not.
        this.callback.onComplete();
    }
}
