/*
 * Final subclass whose single constructor passes its twelve arguments unchanged, in the same
 * order, to the dramerex.io_2 constructor and adds no state or behaviour of its own.
 */
package app.core;

import java.util.Optional;

public final class AdsRequestWrapper extends dramerex.io_2 {
	public AdsRequestWrapper(String adUnitId, dramerex.z1 adConfiguration, dramerex.hv commonConfiguration, dramerex.mi3 traceMeta, Optional renderTimeout, dramerex.y2 callbackHandler, dramerex.ih0 eventSink, EventNotifier eventNotifier, dramerex.hf2 adResponseHandler, dramerex.z03 clickHandler, dramerex.eg2 eventSequenceCounter, RequestParams adRequestParams) {
		super(adUnitId, adConfiguration, commonConfiguration, traceMeta, renderTimeout, callbackHandler, eventSink, eventNotifier, adResponseHandler, clickHandler, eventSequenceCounter, adRequestParams);
	}
}
