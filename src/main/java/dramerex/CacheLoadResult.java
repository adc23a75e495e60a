/*
 * Pairs a LoadedAd with a MissReason and gives the pair value semantics for comparison, hashing
 * and printing.
 */
package dramerex;

import app.core.jm0;

public final class CacheLoadResult {
    public final LoadedAd loadedAd;
    public final MissReason missReason;

    public CacheLoadResult(LoadedAd loadedAd2, MissReason missReason2) {
        this.loadedAd = loadedAd2;
        this.missReason = missReason2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CacheLoadResult)) {
            return false;
        }
        CacheLoadResult cacheLoadResult = (CacheLoadResult) other;
        // The ad is compared through jm0.j, while missReason is compared by reference with ==.
        if (!jm0.j(this.loadedAd, cacheLoadResult.loadedAd)) {
            return false;
        }
        return this.missReason == cacheLoadResult.missReason;
    }

    @Override
    public final int hashCode() {
        LoadedAd loadedAd2 = this.loadedAd;
        // A null field counts as 0, so the hash is 31 times the ad's hash plus the reason's hash;
        // when both are null the hash is 0.
        int hashCode = (loadedAd2 == null ? 0 : loadedAd2.hashCode()) * 31;
        MissReason missReason2 = this.missReason;
        return hashCode + (missReason2 != null ? missReason2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "CacheLoadResult(loadedAd=" + this.loadedAd + ", missReason=" + this.missReason + ")";
    }
}
