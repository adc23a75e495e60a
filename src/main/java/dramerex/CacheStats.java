/*
 * Defines a cache-statistics message with six data fields plus a bit field, written through static
 * setters and described to the ProtoMessage runtime through dynamicMethod. A single default
 * instance is created and registered when the class loads, and newBuilder and dynamicMethod hand
 * it out or wrap it. Each static setter writes one field on the given instance and never touches
 * bitField0_, which callers change separately through getBitField0 and setBitField0.
 */
package dramerex;

import app.core.AppUtils;
import app.core.CacheStatsBuilder;

public final class CacheStats extends ProtoMessage {
    /**
     * Tag numbers 1 to 6 follow the same order as the field names listed after bitField0_ in
     * dynamicMethod's info array.
     */
    public static final int CACHED_ADS_TAG = 5;
    public static final int CACHE_HIT_TAG = 1;
    public static final int CACHE_MISS_TAG = 3;
    public static final int IS_FROM_SESSION_TAG = 2;
    public static final int REQUESTED_ADS_TAG = 4;
    public static final int TIME_IN_CACHE_TAG = 6;
    private static final CacheStats DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean cacheHit_;
    private int cacheMissReason_;
    private boolean isFromPreviousSession_;
    private int numAdsInCachedResponse_;
    private int numRequestedAds_;
    private long timeInCacheMs_;

    static {
        // Runs once at class load, so DEFAULT_INSTANCE is set before newBuilder or dynamicMethod
        // can read it.
        CacheStats defaultInstance = new CacheStats();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(CacheStats.class, defaultInstance);
    }

    public static int getBitField0(CacheStats stats) {
        return stats.bitField0_;
    }

    public static void setBitField0(CacheStats stats, int bitField0) {
        stats.bitField0_ = bitField0;
    }

    public static void setCacheHit(CacheStats stats, boolean cacheHit) {
        stats.cacheHit_ = cacheHit;
    }

    public static void setCacheMissReason(CacheStats stats, int cacheMissReason) {
        stats.cacheMissReason_ = cacheMissReason;
    }

    public static void setIsFromPreviousSession(CacheStats stats, boolean isFromPreviousSession) {
        stats.isFromPreviousSession_ = isFromPreviousSession;
    }

    public static void setNumAdsInCachedResponse(CacheStats stats, int numAdsInCachedResponse) {
        stats.numAdsInCachedResponse_ = numAdsInCachedResponse;
    }

    public static void setNumRequestedAds(CacheStats stats, int numRequestedAds) {
        stats.numRequestedAds_ = numRequestedAds;
    }

    public static CacheStatsBuilder newBuilder() {
        return (CacheStatsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setTimeInCacheMs(CacheStats stats, long timeInCacheMs) {
        stats.timeInCacheMs_ = timeInCacheMs;
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessage message) {
        // Index 2 yields the field info, 3 a fresh empty message, 4 a builder over the default
        // instance, 5 the default instance itself, and any other index null.
        int methodIndex = AppUtils.toMethodIndex(i);
        if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (methodIndex != 4) {
                    return null;
                }
                return new CacheStatsBuilder(DEFAULT_INSTANCE);
            }
            return new CacheStats();
        }
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "cacheHit_", "isFromPreviousSession_", "cacheMissReason_", "numRequestedAds_", "numAdsInCachedResponse_", "timeInCacheMs_"});
    }
}
