/*
 * Immutable value with value equality over four settings: a hold time in seconds, an s23 value, an
 * optional interaction URL and a list of interaction types. interactionUrl may be null, since
 * equals uses Equality.areEqual and hashCode maps null to 0. interactionTypes must be non-null,
 * because equals and hashCode both call methods on it directly.
 */
package dramerex;

import core.Equality;

import java.util.ArrayList;

public final class SwipeableInterstitialAdConfig {
    public final int requiredScreenHoldSec;
    public final s23 videoAutoPlayStartTime;
    public final String interactionUrl;
    public final ArrayList interactionTypes;

    public SwipeableInterstitialAdConfig(int requiredScreenHoldSec, s23 videoAutoPlayStartTime, String interactionUrl, ArrayList interactionTypes) {
        this.requiredScreenHoldSec = requiredScreenHoldSec;
        this.videoAutoPlayStartTime = videoAutoPlayStartTime;
        this.interactionUrl = interactionUrl;
        this.interactionTypes = interactionTypes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SwipeableInterstitialAdConfig) {
                SwipeableInterstitialAdConfig swipeableInterstitialAdConfig = (SwipeableInterstitialAdConfig) obj;
                // videoAutoPlayStartTime matches only when both sides hold the same s23 object or
                // both are null, since it is compared with ==.
                if (this.requiredScreenHoldSec == swipeableInterstitialAdConfig.requiredScreenHoldSec && this.videoAutoPlayStartTime == swipeableInterstitialAdConfig.videoAutoPlayStartTime && Equality.areEqual(this.interactionUrl, swipeableInterstitialAdConfig.interactionUrl) && this.interactionTypes.equals(swipeableInterstitialAdConfig.interactionTypes)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain over the four fields in declaration order, in which a null
        // videoAutoPlayStartTime or interactionUrl contributes 0.
        int hashCode = ((Integer.hashCode(this.requiredScreenHoldSec) * 31) + (this.videoAutoPlayStartTime == null ? 0 : this.videoAutoPlayStartTime.hashCode())) * 31;
        String str = this.interactionUrl;
        return ((hashCode + (str == null ? 0 : str.hashCode())) * 31) + this.interactionTypes.hashCode();
    }

    @Override
    public final String toString() {
        return "SwipeableInterstitialAdConfig(requiredScreenHoldSec=" + this.requiredScreenHoldSec + ", videoAutoPlayStartTime=" + this.videoAutoPlayStartTime + ", interactionUrl=" + this.interactionUrl + ", interactionTypes=" + this.interactionTypes + ')';
    }
}
