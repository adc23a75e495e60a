/*
 * Maps each purchasable feature to its in-app product ID and returns null for features with no
 * product. Seven ID constants are defined. getAllIDs lists five of them and leaves out the widgets
 * and basic-monitoring IDs, even though getWidgetsID and getRateID return them, and getProID
 * returns a literal outside that list. isSubscribeModel always returns true, and the subscription
 * methods return fixed integer codes.
 */
package lib3c.ui;

import app.core.InAppsProvider;

public class lib3c_inapps implements InAppsProvider {
    private static final String IA_REMOVE_ADS = "ccc71.ads_remove";
    private static final String IA_MANAGE_NAV = "navigation";
    private static final String IA_ADV_THEMING = "advanced_theming";
    private static final String IA_MULTI_PROFILE = "multi_profile";
    private static final String IA_MULTI_NOTIFS = "multi_notifs";
    private static final String IA_WIDGETS = "pro_widgets";
    private static final String IA_BASIC_MONITORING = "enable_basic_monitoring";
    
    public String getAdsRemovalID() { return IA_REMOVE_ADS; }
    public String getCleanSystem() { return null; }
    public String getSecondaryBackupID() { return null; }
    public String getBuildPresetsID() { return null; }
    public String getFullRecordingID() { return null; }
    /**
     * The rate ID is the basic-monitoring product.
     */
    public String getRateID() { return IA_BASIC_MONITORING; }
    public String getWidgetsID() { return IA_WIDGETS; }
    public String getAutoKillID() { return null; }
    public String getChargerConfig() { return null; }
    public String getMultiSDLinksID() { return null; }
    public String getMultiOverlays() { return null; }
    public String getMultiApps() { return null; }
    public String getManageTabsID() { return IA_MANAGE_NAV; }
    public String getTrim() { return null; }
    public String getBoost() { return null; }
    public String getAutoMarkers() { return null; }
    public String getAppsInstall() { return null; }
    public String getMultiBatteries() { return null; }
    public String getSortApps() { return null; }
    public String getMultiWatches() { return null; }
    public String getFileMultiSelectID() { return null; }
    public String getMultiLimits() { return null; }
    public String getMultiBackups() { return null; }
    public String getMultiSchedules() { return null; }
    public String getPercentMV() { return null; }
    public String getProID() { return "ccc71.at"; }
    public String getAdvancedThemeID() { return IA_ADV_THEMING; }
    public String getMultiProfiles() { return IA_MULTI_PROFILE; }
    public String getMultiNotifs() { return IA_MULTI_NOTIFS; }
    public boolean isSubscribeModel() { return true; };
    public String[] getAllIDs() {
        return new String[] {
                IA_REMOVE_ADS,
                IA_MANAGE_NAV,
                IA_ADV_THEMING,
                IA_MULTI_PROFILE,
                IA_MULTI_NOTIFS,
        };
    }

    /**
     * Builds a new seven-element array on each call; subscriptionContentExtra returns an empty
     * array rather than null.
     */
    public int[] subscriptionContent() {
        return new int[] {
            0,
            1,
            2,
            12,
            13,
            15,
            23,
        };
    }
    public int[] subscriptionContentExtra() {
        return new int[0];
    }
}
