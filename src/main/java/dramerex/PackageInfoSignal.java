/*
 * Holds an app's package details and writes them field by field into a BindingProvider. apply
 * overwrites all nine target fields, nulls included, so it replaces values rather than merging
 * them. equals and hashCode cover all nine fields in the same order.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.BindingProvider;
import app.core.ConstantMapper;
import app.core.FileFactory;
import app.core.MapBuilder;

public final class PackageInfoSignal implements AdSizeSignalProvider {
    /**
     * equals and hashCode call methods directly on packageName, versionCode and appName, so a null
     * in any of these throws NullPointerException there.
     */
    public final String packageName;
    public final String versionName;
    public final Integer versionCode;
    public final String displayLabel;
    public final String installerPackage;
    public final String initiatorPackage;
    public final String appName;
    public final String appWebPropertyCode;
    public final String applicationCode;

    public PackageInfoSignal(
            String packageName,
            String versionName,
            Integer versionCode,
            String displayLabel,
            String installerPackage,
            String initiatorPackage,
            String appName,
            String appWebPropertyCode,
            String applicationCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.displayLabel = displayLabel;
        this.installerPackage = installerPackage;
        this.initiatorPackage = initiatorPackage;
        this.appName = appName;
        this.appWebPropertyCode = appWebPropertyCode;
        this.applicationCode = applicationCode;
    }

    @Override
    public final void apply(BindingProvider mutableAdSize) {
        // A null target throws NullPointerException before any field is written.
        mutableAdSize.getClass();
        mutableAdSize.packageName = this.packageName;
        mutableAdSize.versionName = this.versionName;
        mutableAdSize.versionCode = this.versionCode;
        mutableAdSize.displayLabel = this.displayLabel;
        mutableAdSize.installerPackage = this.installerPackage;
        mutableAdSize.initiatorPackage = this.initiatorPackage;
        mutableAdSize.appName = this.appName;
        mutableAdSize.appWebPropertyCode = this.appWebPropertyCode;
        mutableAdSize.applicationCode = this.applicationCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PackageInfoSignal)) {
            return false;
        }
        PackageInfoSignal packageInfoSignal = (PackageInfoSignal) obj;
        // The other six fields go through FileFactory.isEqual. The first mismatch ends the
        // comparison.
        return this.packageName.equals(packageInfoSignal.packageName)
                       && FileFactory.isEqual(this.versionName, packageInfoSignal.versionName)
                       && this.versionCode.equals(packageInfoSignal.versionCode)
                       && FileFactory.isEqual(this.displayLabel, packageInfoSignal.displayLabel)
                       && FileFactory.isEqual(
                               this.installerPackage, packageInfoSignal.installerPackage)
                       && FileFactory.isEqual(this.initiatorPackage, packageInfoSignal.initiatorPackage)
                       && this.appName.equals(packageInfoSignal.appName)
                       && FileFactory.isEqual(
                               this.appWebPropertyCode, packageInfoSignal.appWebPropertyCode)
                       && FileFactory.isEqual(this.applicationCode, packageInfoSignal.applicationCode);
    }

    @Override
    public final int hashCode() {
        // Each step adds one field's hash, 0 for null, then multiplies by 31. For example,
        // packageName "a", a null versionName and versionCode 0 give 97*31 = 3007, then 3007*31 =
        // 93217, then 93217*31 = 2889727.
        int result = this.packageName.hashCode() * 31;
        String str = this.versionName;
        int resultHash = (result + (str == null ? 0 : str.hashCode())) * 31;
        int resultHash2 = (resultHash + this.versionCode.hashCode()) * 31;
        String str2 = this.displayLabel;
        int resultHash3 = (resultHash2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.installerPackage;
        int resultHash4 = (resultHash3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.initiatorPackage;
        // The appName step goes through ConstantMapper.addHash with the running value and 31.
        int resultHash5 =
                ConstantMapper.addHash(
                        (resultHash4 + (str4 == null ? 0 : str4.hashCode())) * 31,
                        this.appName,
                        31);
        String str5 = this.appWebPropertyCode;
        int resultHash6 = (resultHash5 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.applicationCode;
        // The last field adds its hash with no final multiply.
        return resultHash6 + (str6 != null ? str6.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Labels and values are appended in field order, giving the form
        // PackageInfoSignal(packageName=…, versionName=…, …, applicationCode=…).
        StringBuilder sb = MapBuilder.startString(
                "PackageInfoSignal(packageName=", this.packageName, ", versionName=", this.versionName, ", versionCode=");
        sb.append(this.versionCode);
        sb.append(", displayLabel=");
        sb.append(this.displayLabel);
        sb.append(", installerPackage=");
        MapBuilder.appendPairs(sb, this.installerPackage, ", initiatorPackage=", this.initiatorPackage, ", appName=");
        MapBuilder.appendPairs(sb, this.appName, ", appWebPropertyCode=", this.appWebPropertyCode, ", applicationCode=");
        return MapBuilder.finishString(sb, this.applicationCode, ")");
    }
}
