/*
 * Holds one AdResolver fixed at construction and passes each ad request straight to it. The static
 * resolveAd first uses a bit mask to clear two optional arguments, and resolveAdRequest fills in
 * two of the resolver's parameters with constant values.
 */
package dramerex;

import java.util.Objects;

import core.AdRequestSource;
import app.core.ContinuationImpl;

public final class AdLoaderWrapper {

    public final AdResolver resolver;

    public AdLoaderWrapper(AdResolver adResolver) {
        // A missing resolver fails here at construction, not later on the first request.
        Objects.requireNonNull(adResolver);
        this.resolver = adResolver;
    }

    public static Object resolveAd(AdLoaderWrapper adLoaderWrapper, AdSize adSize, AdRequestInfo adRequestInfo, AdLoaderConfig adLoaderConfig, SequenceCounter sequenceCounter, ImpressionDataReader impressionDataReader, ContinuationImpl continuationImpl, int i) {
        // Set bits in the mask replace the optional arguments with null.
        if ((i & 8) != 0) {
            sequenceCounter = null;
        }
        // For example, a mask of 24 (8 plus 16) clears both the counter and the reader, 8 alone
        // clears only the counter, and other bits have no effect here.
        if ((i & 16) != 0) {
            impressionDataReader = null;
        }
        return adLoaderWrapper.resolver.resolveAd(adSize, adRequestInfo, adLoaderConfig, sequenceCounter, impressionDataReader, continuationImpl);
    }

    public final Object resolveAdRequest(AdSize adSize, AdRequestSource adRequestSource, boolean z, ContinuationImpl continuationImpl) {
        // Only z and the size, source and continuation are passed on; the third parameter is
        // always false and the fourth always null.
        return this.resolver.resolveAdRequest(adSize, adRequestSource, false, null, z, continuationImpl);
    }
}
