/*
 * Mutable value describing a publisher request: id, source, ad format, request agent and a flag
 * for skipping uninitialized adapters. It also has a preload id and a signal generation id that
 * are final and always empty. equals, hashCode and toString read the same seven fields.
 */
package dramerex;

import app.core.FileFactory;
import app.core.MapBuilder;
import app.core.UiHelper;

public final class PublisherRequestTraceMeta {
    public final String preloadId = "";

    public final String signalGenerationRequestId = "";

    public String publisherRequestId = "";

    public String publisherRequestSource = "";

    /**
     * These defaults hold for every new instance, because the only constructor sets nothing.
     */
    public AdFormat2 publisherRequestType = AdFormat2.UNKNOWN;
    public boolean skipUninitializedAdapters = false;

    public String requestAgent = "";

    public PublisherRequestTraceMeta() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PublisherRequestTraceMeta)) {
            return false;
        }
        PublisherRequestTraceMeta publisherRequestTraceMeta = (PublisherRequestTraceMeta) obj;
        // Strings are compared with FileFactory.areEqual and the format by identity; the || chain
        // stops at the first mismatch.
        if (!FileFactory.areEqual(this.publisherRequestId, publisherRequestTraceMeta.publisherRequestId) || !FileFactory.areEqual(this.publisherRequestSource, publisherRequestTraceMeta.publisherRequestSource) || this.publisherRequestType != publisherRequestTraceMeta.publisherRequestType || !FileFactory.areEqual(this.signalGenerationRequestId, publisherRequestTraceMeta.signalGenerationRequestId) || !FileFactory.areEqual(this.preloadId, publisherRequestTraceMeta.preloadId)) {
            return false;
        }
        if (this.skipUninitializedAdapters != publisherRequestTraceMeta.skipUninitializedAdapters) {
            return false;
        }
        return FileFactory.areEqual(this.requestAgent, publisherRequestTraceMeta.requestAgent);
    }

    @Override
    public final int hashCode() {
        // Fields are mixed in equals order, starting from publisherRequestId times 31, so changing
        // any mutable field changes the hash.
        int hash = UiHelper.mixHash(this.publisherRequestId.hashCode() * 31, this.publisherRequestSource);
        hash = UiHelper.mixHash(UiHelper.mixHash((this.publisherRequestType.hashCode() + hash) * 31, this.signalGenerationRequestId), this.preloadId);
        int skipHash = this.skipUninitializedAdapters ? 1 : 0;
        // If a field changes after the object is stored in a hash-based collection, the object
        // stays under its old hash and can no longer be found.
        return this.requestAgent.hashCode() + (hash + skipHash) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = MapBuilder.startBuilder("PublisherRequestTraceMeta(publisherRequestId=", this.publisherRequestId, "", this.publisherRequestSource, ", publisherRequestType=");
        sb.append(this.publisherRequestType);
        sb.append(", signalGenerationRequestId=");
        sb.append(this.signalGenerationRequestId);
        sb.append(", preloadId=");
        sb.append(this.preloadId);
        sb.append(", skipUninitializedAdapters=");
        sb.append(this.skipUninitializedAdapters);
        sb.append(", requestAgent=");
        return MapBuilder.finishBuilder(sb, this.requestAgent, ")");
    }
}
