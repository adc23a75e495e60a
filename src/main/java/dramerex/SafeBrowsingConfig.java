/*
 * Immutable safe-browsing settings: a click string, a report URL, a list of allowed headers and
 * two switches for non-malicious reporting and automatic click protection. equality, hash and text
 * cover all five. The no-argument form gives empty strings, EmptyLists.EMPTY and both switches
 * off.
 */
package dramerex;

import core.EmptyLists;
import app.core.FileFactory;
import app.core.MapBuilder;
import app.core.UiHelper;

import java.util.List;

public final class SafeBrowsingConfig {

    public final String clickString;

    /**
     * Stored as Object although the constructor takes a List; equality and hashing use that
     * object's own equals and hashCode.
     */
    public final Object allowedHeaders;

    public final String reportUrl;
    public final boolean nonMaliciousReportingEnabled;
    public final boolean autoClickProtectionEnabled;

    public SafeBrowsingConfig() {
        this("", "", EmptyLists.EMPTY, false, false);
    }

    /**
     * The parameter order puts reportUrl before the header list, which differs from the field
     * order.
     */
    public SafeBrowsingConfig(String clickString, String reportUrl, List allowedHeaders, boolean nonMaliciousReportingEnabled, boolean autoClickProtectionEnabled) {
        this.clickString = clickString;
        this.reportUrl = reportUrl;
        this.nonMaliciousReportingEnabled = nonMaliciousReportingEnabled;
        this.autoClickProtectionEnabled = autoClickProtectionEnabled;
        this.allowedHeaders = allowedHeaders;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SafeBrowsingConfig)) {
            return false;
        }
        SafeBrowsingConfig safeBrowsingConfig = (SafeBrowsingConfig) obj;
        return FileFactory.areEqual(this.clickString, safeBrowsingConfig.clickString) && FileFactory.areEqual(this.reportUrl, safeBrowsingConfig.reportUrl) && this.nonMaliciousReportingEnabled == safeBrowsingConfig.nonMaliciousReportingEnabled && this.autoClickProtectionEnabled == safeBrowsingConfig.autoClickProtectionEnabled && FileFactory.areEqual(this.allowedHeaders, safeBrowsingConfig.allowedHeaders);
    }

    @Override
    public final int hashCode() {
        // hashCode calls clickString.hashCode and allowedHeaders.hashCode directly, so both must
        // be non-null, and the constructor does not check them.
        int hash = UiHelper.mixHash(this.clickString.hashCode() * 31, this.reportUrl);
        // Each switch adds 1 if true and 0 if false, and the sum is then multiplied by 31. Because
        // of this, swapping the two switch values changes the hash.
        hash = (hash + (this.nonMaliciousReportingEnabled ? 1 : 0)) * 31;
        hash = (hash + (this.autoClickProtectionEnabled ? 1 : 0)) * 31;
        return this.allowedHeaders.hashCode() + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = MapBuilder.startBuilder("SafeBrowsingConfig(clickString=", this.clickString, ", reportUrl=", this.reportUrl, ", nonMaliciousReportingEnabled=");
        sb.append(this.nonMaliciousReportingEnabled);
        sb.append(", autoClickProtectionEnabled=");
        sb.append(this.autoClickProtectionEnabled);
        sb.append(", allowedHeaders=");
        sb.append(this.allowedHeaders);
        sb.append(")");
        return sb.toString();
    }
}
