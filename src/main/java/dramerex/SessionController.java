/*
 * Banner-ad controller that hands twelve of its fourteen arguments to AbstractBannerAd and keeps
 * sessionState, which the superclass does not receive, in its own final field.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.CancelHandler;

import java.util.Optional;

public final class SessionController
extends AbstractBannerAd {
    public final SessionState sessionState;

    public SessionController(String adUnitId, AdConfiguration config, CommonConfiguration commonConfig, TraceMetaSet traceMeta, Optional requestData, AdCallbackHandler callbackHandler, AdEventSink eventSink, CancelHandler cancelHandler, SessionState sessionState, AdMetadataHolder adMetadata, AdResponseHandler responseHandler, ClickHandler containerIndex, SequenceCounter context, AdRequestParams environment) {
        // The null checks below run only after this super call returns, so a null argument reaches
        // the AbstractBannerAd constructor first and any failure there comes before these checks.
        super(adUnitId, config, commonConfig, traceMeta, requestData, callbackHandler, eventSink, cancelHandler, responseHandler, containerIndex, context, environment);
        // Every argument is null-checked, so a null fails fast with NullPointerException.
        adUnitId.getClass();
        config.getClass();
        commonConfig.getClass();
        traceMeta.getClass();
        requestData.getClass();
        callbackHandler.getClass();
        eventSink.getClass();
        cancelHandler.getClass();
        sessionState.getClass();
        adMetadata.getClass();
        responseHandler.getClass();
        containerIndex.getClass();
        context.getClass();
        environment.getClass();
        this.sessionState = sessionState;
    }
}
