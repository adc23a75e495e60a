/*
 * Holds the inputs for a signal component, bound to one AppComponent. Every value is public and
 * mutable, and boxed types let null stand for "not set".
 */
package dramerex;

import app.core.AdRequestParams;

public final class SignalComponentBuilder {

	public final AppComponent appComponent;
	public AdFormat2 adFormat2;
	public AdRequestParams adRequestParams;
	public PublisherRequestTraceMeta publisherRequestTraceMeta;
	public InternalRequestTraceMeta internalRequestTraceMeta;
	public AdEntryStore adEntryStore;
	public AdFormat adFormat;
	public AdConfiguration adConfiguration;
	public ServerTransaction serverTransaction;
	public CommonConfiguration commonConfiguration;
	public Boolean booleanValue;
	public SignalContext signalContext;
	public String stringValue;
	public Long longValue;
	public Integer integerValue;

	public SignalComponentBuilder(AppComponent appComponent) {
		this.appComponent = appComponent;
	}
}
