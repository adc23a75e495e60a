/*
 * Holds one adapter's entry for a JSON payload, with each field tagged by its JSON key. Only the
 * class name, signal error message and error code can be set through the constructor;
 * adapterVersion, sdkVersion, signals and latency start null. equals and hashCode cover all seven
 * fields and handle null, and toString lists them all.
 */
package dramerex;

import app.core.FileFactory;
import app.core.JsonName;
import app.core.MapBuilder;

public final class RtbAdapterData {
    @JsonName("name")
    public final String adapterClassName;
    /**
     * Final and set to null in the constructor, so it is always null, as is sdkVersion.
     */
    @JsonName("adapter_version")
    public final String adapterVersion;
    @JsonName("sdk_version")
    public final String sdkVersion;
    /**
     * The mutable fields can be filled in after construction, which changes the results of equals
     * and hashCode.
     */
    @JsonName("signals")
    public String signals;
    @JsonName("signal_error")
    public String signalErrorMessage;
    @JsonName("signal_error_code")
    public Integer signalErrorCode;
    @JsonName("latency")
    public Long latency;

    /**
     * Mask 127 sets bits 1, 16 and 32, so every field of the result is null.
     */
    public RtbAdapterData() {
        this(null, null, null, 127);
    }

    // Bits set in defaultsMask replace the matching argument with null.
    public RtbAdapterData(String adapterClassName, String signalErrorMessage, Integer signalErrorCode, int defaultsMask) {
        // Only bits 1, 16 and 32 are read; for example, mask 16 with ("A", "timeout", 3) keeps "A"
        // and 3 and drops the message.
        adapterClassName = (defaultsMask & 1) != 0 ? null : adapterClassName;
        signalErrorMessage = (defaultsMask & 16) != 0 ? null : signalErrorMessage;
        signalErrorCode = (defaultsMask & 32) != 0 ? null : signalErrorCode;
        this.adapterClassName = adapterClassName;
        this.adapterVersion = null;
        this.sdkVersion = null;
        this.signals = null;
        this.signalErrorMessage = signalErrorMessage;
        this.signalErrorCode = signalErrorCode;
        this.latency = null;
    }

    @Override 
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RtbAdapterData)) {
            return false;
        }
        RtbAdapterData rtbAdapterData = (RtbAdapterData) obj;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!FileFactory.areEqual(this.adapterClassName, rtbAdapterData.adapterClassName)) return false;
        if (!FileFactory.areEqual(this.adapterVersion, rtbAdapterData.adapterVersion)) return false;
        if (!FileFactory.areEqual(this.sdkVersion, rtbAdapterData.sdkVersion)) return false;
        if (!FileFactory.areEqual(this.signals, rtbAdapterData.signals)) return false;
        String str = this.signalErrorMessage;
        String str2 = rtbAdapterData.signalErrorMessage;
        if (!FileFactory.areEqual(str, str2)) return false;
        if (!FileFactory.areEqual(this.signalErrorCode, rtbAdapterData.signalErrorCode)) return false;
        if (!FileFactory.areEqual(this.latency, rtbAdapterData.latency)) return false;
        return true;
    }

    @Override 
    public final int hashCode() {
        String str = this.adapterClassName;
        // Each step adds one field's hash, or 0 for null, then multiplies by 31; with every field
        // null the result is 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.adapterVersion;
        int iHashCode = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.sdkVersion;
        int iHashCode2 = (iHashCode + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.signals;
        int iHashCode3 = (iHashCode2 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.signalErrorMessage;
        int iHashCode4 = (iHashCode3 + (str5 == null ? 0 : str5.hashCode())) * 31;
        Integer num = this.signalErrorCode;
        int iHashCode5 = (iHashCode4 + (num == null ? 0 : num.hashCode())) * 31;
        Long l = this.latency;
        return iHashCode5 + (l != null ? l.hashCode() : 0);
    }


    @Override 
    public final String toString() {
        String str = this.adapterClassName;
        String str2 = this.adapterVersion;
        String str3 = this.sdkVersion;
        String str4 = this.signals;
        String str5 = this.signalErrorMessage;
        Integer num = this.signalErrorCode;
        Long l = this.latency;
        // builderOf and appendAll write the leading fields, and the rest are appended one by one,
        // with null values printed as null.
        StringBuilder builder = MapBuilder.builderOf("RtbAdapterData(adapterClassName=", str, ", adapterVersion=", str2, ", sdkVersion=");
        MapBuilder.appendAll(builder, str3, ", signals=", str4, ", signalErrorMessage=");
        builder.append(str5);
        builder.append(", signalErrorCode=");
        builder.append(num);
        builder.append(", latency=");
        builder.append(l);
        builder.append(")");
        return builder.toString();
    }
}
