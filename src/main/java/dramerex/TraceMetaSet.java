/*
 * Groups four trace metadata parts for one request: publisher request, internal request, render
 * and ad session. The publisher part is fixed at construction, while the other three references
 * can be reassigned. copyFrom writes selected values into the objects this set already holds, so
 * anything else referencing those objects sees the change. equals and hashCode cover all four
 * parts.
 */
package dramerex;

import app.core.jm0;

public final class TraceMetaSet
{

    public final PublisherRequestTraceMeta publisherRequestTraceMeta;
    public InternalRequestTraceMeta internalRequestTraceMeta;
    public RenderTraceMeta renderTraceMeta;
    public AdSessionSettings adTraceMeta;

    public TraceMetaSet(PublisherRequestTraceMeta publisherrequesttraceMeta, InternalRequestTraceMeta internalrequesttraceMeta, RenderTraceMeta rendertracemeta, AdSessionSettings adsessionsettings)
    {
        // All four parts are required; a null throws NullPointerException before any field is
        // assigned.
        publisherrequesttraceMeta.getClass();
        internalrequesttraceMeta.getClass();
        rendertracemeta.getClass();
        adsessionsettings.getClass();
        publisherRequestTraceMeta = publisherrequesttraceMeta;
        internalRequestTraceMeta = internalrequesttraceMeta;
        renderTraceMeta = rendertracemeta;
        adTraceMeta = adsessionsettings;
    }

    /**
     * Only listed fields move: six internal-request fields, six render fields, and the ad ID and
     * type of the session settings. The publisher part is never touched, and any other fields of
     * the targets keep their values.
     */
    public final void copyFrom(TraceMetaSet tracemetaset)
    {
        // A null source throws NullPointerException before anything is copied.
        tracemetaset.getClass();
        InternalRequestTraceMeta internalrequesttraceMeta = tracemetaset.internalRequestTraceMeta;
        InternalRequestTraceMeta internalrequesttraceMeta1 = internalRequestTraceMeta;
        internalrequesttraceMeta1.gwsQueryId = internalrequesttraceMeta.gwsQueryId;
        internalrequesttraceMeta1.internalRequestId = internalrequesttraceMeta.internalRequestId;
        internalrequesttraceMeta1.mediationChainLength = internalrequesttraceMeta.mediationChainLength;
        internalrequesttraceMeta1.scarRequestType = internalrequesttraceMeta.scarRequestType;
        internalrequesttraceMeta1.sequenceNumber = internalrequesttraceMeta.sequenceNumber;
        internalrequesttraceMeta1.persistentCacheRequestData = internalrequesttraceMeta.persistentCacheRequestData;
        RenderTraceMeta rendertracemeta = tracemetaset.renderTraceMeta;
        RenderTraceMeta rendertracemeta1 = renderTraceMeta;
        rendertracemeta1.adConfigIndex = rendertracemeta.adConfigIndex;
        rendertracemeta1.adapterName = rendertracemeta.adapterName;
        rendertracemeta1.renderId = rendertracemeta.renderId;
        rendertracemeta1.renderer = rendertracemeta.renderer;
        rendertracemeta1.winningAd = rendertracemeta.winningAd;
        rendertracemeta1.isHtmlAdResponse = rendertracemeta.isHtmlAdResponse;
        AdSessionSettings adsessionsettings = tracemetaset.adTraceMeta;
        AdSessionSettings adsessionsettings1 = adTraceMeta;
        adsessionsettings1.adId = adsessionsettings.adId;
        adsessionsettings1.adType = adsessionsettings.adType;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Same object is true at once; otherwise the four parts are compared through jm0.j in
        // declaration order.
        if (this != obj)
        {
            if (!(obj instanceof TraceMetaSet))
            {
                return false;
            }
            TraceMetaSet other = (TraceMetaSet)obj;
            if (!jm0.j(publisherRequestTraceMeta, other.publisherRequestTraceMeta))
            {
                return false;
            }
            if (!jm0.j(internalRequestTraceMeta, other.internalRequestTraceMeta))
            {
                return false;
            }
            if (!jm0.j(renderTraceMeta, other.renderTraceMeta))
            {
                return false;
            }
            if (!jm0.j(adTraceMeta, other.adTraceMeta))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Builds the hash with a 31-multiplier chain over the four parts in declaration order; if
        // a part's hashCode depends on fields that copyFrom changes, the set's hash changes too.
        return ((publisherRequestTraceMeta.hashCode() * 31 + internalRequestTraceMeta.hashCode()) * 31 + renderTraceMeta.hashCode()) * 31 + adTraceMeta.hashCode();
    }

    @Override
    public final String toString()
    {
        PublisherRequestTraceMeta publisherrequesttraceMeta = publisherRequestTraceMeta;
        InternalRequestTraceMeta internalrequesttraceMeta = internalRequestTraceMeta;
        RenderTraceMeta rendertracemeta = renderTraceMeta;
        AdSessionSettings adsessionsettings = adTraceMeta;
        return (new StringBuilder()).append("TraceMetaSet(publisherRequestTraceMeta=").append(publisherrequesttraceMeta).append(", internalRequestTraceMeta=").append(internalrequesttraceMeta).append(", renderTraceMeta=").append(rendertracemeta).append(", adTraceMeta=").append(adsessionsettings).append(")").toString();
    }
}
