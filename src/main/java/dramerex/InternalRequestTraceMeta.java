/*
 * Mutable record of per-request trace values: two ids, a sequence number, a numeric scar request
 * type, a mediation chain length and optional cache stats. equals and hashCode cover all six
 * fields. toString prints the request type by name instead of by number.
 */
package dramerex;

import app.core.ConstantMapper;
import app.core.MapFactory;
import app.core.ObjectUtils;
import app.core.StringBuilders;

public final class InternalRequestTraceMeta {

    public String internalRequestId;
    public String gwsQueryId;
    public int sequenceNumber;
    public int scarRequestType;
    public int mediationChainLength;
    public CacheStats persistentCacheRequestData;

    /**
     * A fresh instance has empty ids, zero counts, type 2 and no cache data. Its toString
     * therefore shows scarRequestType=SCAR_REQUEST_TYPE_UNSPECIFIED.
     */
    public InternalRequestTraceMeta() {
        this.internalRequestId = "";
        this.gwsQueryId = "";
        this.sequenceNumber = 0;
        this.scarRequestType = 2;  // SCAR_REQUEST_TYPE_UNSPECIFIED
        this.mediationChainLength = 0;
        this.persistentCacheRequestData = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InternalRequestTraceMeta)) return false;

        InternalRequestTraceMeta other = (InternalRequestTraceMeta) o;

        // gwsQueryId has equals called on it directly, so it must be non-null here.
        // internalRequestId and persistentCacheRequestData go through ObjectUtils.areEqual
        // instead.
        return ObjectUtils.areEqual(internalRequestId, other.internalRequestId)
                && gwsQueryId.equals(other.gwsQueryId)
                && sequenceNumber == other.sequenceNumber
                && scarRequestType == other.scarRequestType
                && mediationChainLength == other.mediationChainLength
                && ObjectUtils.areEqual(persistentCacheRequestData, other.persistentCacheRequestData);
    }

    @Override
    public int hashCode() {
        // internalRequestId must be non-null here. The other fields are folded in field order
        // through the helper hash functions, and persistentCacheRequestData is added last,
        // contributing 0 when null.
        int hash = internalRequestId.hashCode();
        hash = ConstantMapper.hashString(hash * 31, gwsQueryId, 31);
        hash = MapFactory.hashInt(sequenceNumber, hash);
        hash = (StringBuilders.hashOf(scarRequestType) + hash) * 31;
        hash = MapFactory.hashInt(mediationChainLength, hash);
        hash += (persistentCacheRequestData == null ? 0 : persistentCacheRequestData.hashCode());
        return hash;
    }

    @Override
    public String toString() {
        String internalRequestIdStr = internalRequestId;
        String gwsQueryIdStr = gwsQueryId;
        String sequenceNumberStr = String.valueOf(sequenceNumber);
        String scarRequestTypeStr;

        // Codes 1 through 11 map to their names; 2 is the constructor default.
        switch (scarRequestType) {
            case 1: scarRequestTypeStr = "SCAR_REQUEST_TYPE_ADMOB"; break;
            case 2: scarRequestTypeStr = "SCAR_REQUEST_TYPE_UNSPECIFIED"; break;
            case 3: scarRequestTypeStr = "SCAR_REQUEST_TYPE_INBOUND_MEDIATION"; break;
            case 4: scarRequestTypeStr = "SCAR_REQUEST_TYPE_GBID"; break;
            case 5: scarRequestTypeStr = "SCAR_REQUEST_TYPE_GOLDENEYE"; break;
            case 6: scarRequestTypeStr = "SCAR_REQUEST_TYPE_YAVIN"; break;
            case 7: scarRequestTypeStr = "SCAR_REQUEST_TYPE_UNITY"; break;
            case 8: scarRequestTypeStr = "SCAR_REQUEST_TYPE_PAW"; break;
            case 9: scarRequestTypeStr = "SCAR_REQUEST_TYPE_GUILDER"; break;
            case 10: scarRequestTypeStr = "SCAR_REQUEST_TYPE_GAM_S2S"; break;
            case 11: scarRequestTypeStr = "UNRECOGNIZED"; break;
            // Any code outside 1 to 11, including 0 and negatives, prints as the text null rather
            // than throwing.
            default: scarRequestTypeStr = "null"; break;
        }

        String mediationChainLengthStr = String.valueOf(mediationChainLength);
        // String.valueOf prints a missing cache entry as null.
        String persistentCacheRequestDataStr = String.valueOf(persistentCacheRequestData);

        return "InternalRequestTraceMeta(" +
                "internalRequestId=" + internalRequestIdStr +
                ", gwsQueryId=" + gwsQueryIdStr +
                ", sequenceNumber=" + sequenceNumberStr +
                ", scarRequestType=" + scarRequestTypeStr +
                ", mediationChainLength=" + mediationChainLengthStr +
                ", persistentCacheRequestData=" + persistentCacheRequestDataStr +
                ")";
    }
}
