/*
 * Collects the inputs for one ad component and builds it, the kind chosen once by variant: 0 gives
 * an AdsMobileComponent, 1 an AdServicesComponent and any other value an AdServiceComponent.
 * Setters store a value and return this so calls can be chained; their three switch branches do
 * the same thing for every variant. build passes each of the eighteen fields to
 * BuilderChecks.requireSet before constructing anything, then hands the app component and sixteen
 * of those fields to the chosen constructor. Setters may be called in any order and again to
 * replace a value.
 */
package dramerex;

import android.view.View;

import app.core.AdRequestParams;
import app.core.BuilderChecks;
import app.core.ModuleBuilderBase;

/**
 * 生成 AdsMobileComponent、AdServicesComponent、AdServiceComponent
 */
public final class ModuleBuilder implements ModuleBuilderBase {
	/**
	 * All fields start null; boxed types such as Long, Integer and Boolean keep an unset value
	 * distinct from zero or false.
	 */
	public AdRequestParams requestParams;
	public Long timestamp;
	public AdFormat2 adFormat;
	/**
	 * An Integer, so a depth never set stays null instead of defaulting to 0.
	 */
	public Integer depth;
	public AdConfiguration adConfiguration;
	public CommonConfiguration commonConfiguration;
	public ServerTransaction serverTransaction;
	public Boolean enabled;
	public PublisherRequestTraceMeta publisherRequestTraceMeta;
	public InternalRequestTraceMeta internalRequestTraceMeta;
	public RenderTraceMeta renderTraceMeta;
	public AdSessionSettings adSessionSettings;
	public SequenceCounter sequenceCounter;
	public ImpressionDataReader impressionDataReader;
	/**
	 * These four have no setter in this class, so they are filled by assigning the public fields
	 * directly before build.
	 */
	public AdRequestScope requestScope;
	public AdContainerView primaryContainerView;
	public AdContainerView secondaryContainerView;
	public ComponentExtras componentExtras;
	/**
	 * Fixed at construction; it selects which component build creates and nothing else, since
	 * every setter branch is identical.
	 */
	public final int variant;
	/**
	 * Not checked by build; it is passed to the component exactly as given.
	 */
	public final AppComponent appComponent;

	/**
	 * Takes the component that every built object receives first, and the variant that picks the
	 * built type.
	 */
	public ModuleBuilder(AppComponent appComponent, int variant) {
		this.variant = variant;
		this.appComponent = appComponent;
	}

	/**
	 * Runs the same eighteen checks in the same order for every variant; only the constructed type
	 * differs.
	 */
	@Override
	public final Object build() {
		switch (this.variant) {
			case 0:
				BuilderChecks.requireSet(this.requestParams, AdRequestParams.class);
				BuilderChecks.requireSet(this.timestamp, Long.class);
				BuilderChecks.requireSet(this.adFormat, AdFormat2.class);
				BuilderChecks.requireSet(this.depth, Integer.class);
				BuilderChecks.requireSet(this.adConfiguration, AdConfiguration.class);
				BuilderChecks.requireSet(this.commonConfiguration, CommonConfiguration.class);
				BuilderChecks.requireSet(this.serverTransaction, ServerTransaction.class);
				BuilderChecks.requireSet(this.enabled, Boolean.class);
				BuilderChecks.requireSet(this.publisherRequestTraceMeta, PublisherRequestTraceMeta.class);
				BuilderChecks.requireSet(this.internalRequestTraceMeta, InternalRequestTraceMeta.class);
				BuilderChecks.requireSet(this.renderTraceMeta, RenderTraceMeta.class);
				BuilderChecks.requireSet(this.adSessionSettings, AdSessionSettings.class);
				BuilderChecks.requireSet(this.sequenceCounter, SequenceCounter.class);
				BuilderChecks.requireSet(this.impressionDataReader, ImpressionDataReader.class);
				BuilderChecks.requireSet(this.requestScope, AdRequestScope.class);
				BuilderChecks.requireSet(this.primaryContainerView, View.class);
				BuilderChecks.requireSet(this.secondaryContainerView, AdContainerView.class);
				BuilderChecks.requireSet(this.componentExtras, ComponentExtras.class);
				// timestamp and enabled are checked above but are not arguments of the component;
				// the constructor receives appComponent first and the other sixteen fields in
				// declaration order, skipping those two.
				return new AdsMobileComponent(this.appComponent, this.requestParams, this.adFormat, this.depth, this.adConfiguration, this.commonConfiguration, this.serverTransaction, this.publisherRequestTraceMeta, this.internalRequestTraceMeta, this.renderTraceMeta, this.adSessionSettings, this.sequenceCounter, this.impressionDataReader, this.requestScope, this.primaryContainerView, this.secondaryContainerView, this.componentExtras);
			case 1:
				BuilderChecks.requireSet(this.requestParams, AdRequestParams.class);
				BuilderChecks.requireSet(this.timestamp, Long.class);
				BuilderChecks.requireSet(this.adFormat, AdFormat2.class);
				BuilderChecks.requireSet(this.depth, Integer.class);
				BuilderChecks.requireSet(this.adConfiguration, AdConfiguration.class);
				BuilderChecks.requireSet(this.commonConfiguration, CommonConfiguration.class);
				BuilderChecks.requireSet(this.serverTransaction, ServerTransaction.class);
				BuilderChecks.requireSet(this.enabled, Boolean.class);
				BuilderChecks.requireSet(this.publisherRequestTraceMeta, PublisherRequestTraceMeta.class);
				BuilderChecks.requireSet(this.internalRequestTraceMeta, InternalRequestTraceMeta.class);
				BuilderChecks.requireSet(this.renderTraceMeta, RenderTraceMeta.class);
				BuilderChecks.requireSet(this.adSessionSettings, AdSessionSettings.class);
				BuilderChecks.requireSet(this.sequenceCounter, SequenceCounter.class);
				BuilderChecks.requireSet(this.impressionDataReader, ImpressionDataReader.class);
				BuilderChecks.requireSet(this.requestScope, AdRequestScope.class);
				BuilderChecks.requireSet(this.primaryContainerView, View.class);
				BuilderChecks.requireSet(this.secondaryContainerView, AdContainerView.class);
				BuilderChecks.requireSet(this.componentExtras, ComponentExtras.class);
				// Same checks and arguments as variant 0, built as an AdServicesComponent.
				return new AdServicesComponent(this.appComponent, this.requestParams, this.adFormat, this.depth, this.adConfiguration, this.commonConfiguration, this.serverTransaction, this.publisherRequestTraceMeta, this.internalRequestTraceMeta, this.renderTraceMeta, this.adSessionSettings, this.sequenceCounter, this.impressionDataReader, this.requestScope, this.primaryContainerView, this.secondaryContainerView, this.componentExtras);
			default:
				BuilderChecks.requireSet(this.requestParams, AdRequestParams.class);
				BuilderChecks.requireSet(this.timestamp, Long.class);
				BuilderChecks.requireSet(this.adFormat, AdFormat2.class);
				BuilderChecks.requireSet(this.depth, Integer.class);
				BuilderChecks.requireSet(this.adConfiguration, AdConfiguration.class);
				BuilderChecks.requireSet(this.commonConfiguration, CommonConfiguration.class);
				BuilderChecks.requireSet(this.serverTransaction, ServerTransaction.class);
				BuilderChecks.requireSet(this.enabled, Boolean.class);
				BuilderChecks.requireSet(this.publisherRequestTraceMeta, PublisherRequestTraceMeta.class);
				BuilderChecks.requireSet(this.internalRequestTraceMeta, InternalRequestTraceMeta.class);
				BuilderChecks.requireSet(this.renderTraceMeta, RenderTraceMeta.class);
				BuilderChecks.requireSet(this.adSessionSettings, AdSessionSettings.class);
				BuilderChecks.requireSet(this.sequenceCounter, SequenceCounter.class);
				BuilderChecks.requireSet(this.impressionDataReader, ImpressionDataReader.class);
				BuilderChecks.requireSet(this.requestScope, AdRequestScope.class);
				BuilderChecks.requireSet(this.primaryContainerView, View.class);
				BuilderChecks.requireSet(this.secondaryContainerView, AdContainerView.class);
				BuilderChecks.requireSet(this.componentExtras, ComponentExtras.class);
				// Any variant other than 0 or 1, including negative values, lands here.
				return new AdServiceComponent(this.appComponent, this.requestParams, this.adFormat, this.depth, this.adConfiguration, this.commonConfiguration, this.serverTransaction, this.publisherRequestTraceMeta, this.internalRequestTraceMeta, this.renderTraceMeta, this.adSessionSettings, this.sequenceCounter, this.impressionDataReader, this.requestScope, this.primaryContainerView, this.secondaryContainerView, this.componentExtras);
		}
	}

	/**
	 * Boxes the int into depth; the boxed value is non-null even for zero.
	 */
	@Override
	public final Object setDepth(int i) {
		switch (this.variant) {
			case 0:
				this.depth = i;
				break;
			case 1:
				this.depth = i;
				break;
			default:
				this.depth = i;
				break;
		}
		return this;
	}

	/**
	 * Stores the time as a boxed Long; build checks it but no component receives it.
	 */
	@Override
	public final Object setTimestamp(long j) {
		switch (this.variant) {
			case 0:
				this.timestamp = j;
				break;
			case 1:
				this.timestamp = j;
				break;
			default:
				this.timestamp = j;
				break;
		}
		return this;
	}

	/**
	 * Object setters call getClass first, so a null argument throws NullPointerException at set
	 * time and the old value is kept.
	 */
	@Override
	public final Object setServerTransaction(ServerTransaction serverTransaction) {
		switch (this.variant) {
			case 0:
				serverTransaction.getClass();
				this.serverTransaction = serverTransaction;
				break;
			case 1:
				serverTransaction.getClass();
				this.serverTransaction = serverTransaction;
				break;
			default:
				serverTransaction.getClass();
				this.serverTransaction = serverTransaction;
				break;
		}
		return this;
	}

	/**
	 * Null is rejected before assignment, leaving any earlier sequence counter in place.
	 */
	@Override
	public final Object setSequenceCounter(SequenceCounter sequenceCounter) {
		switch (this.variant) {
			case 0:
				sequenceCounter.getClass();
				this.sequenceCounter = sequenceCounter;
				break;
			case 1:
				sequenceCounter.getClass();
				this.sequenceCounter = sequenceCounter;
				break;
			default:
				sequenceCounter.getClass();
				this.sequenceCounter = sequenceCounter;
				break;
		}
		return this;
	}

	/**
	 * Null-checked like the other reference setters; a later call replaces the stored trace
	 * metadata.
	 */
	@Override
	public final Object setInternalRequestTraceMeta(InternalRequestTraceMeta internalRequestTraceMeta) {
		switch (this.variant) {
			case 0:
				internalRequestTraceMeta.getClass();
				this.internalRequestTraceMeta = internalRequestTraceMeta;
				break;
			case 1:
				internalRequestTraceMeta.getClass();
				this.internalRequestTraceMeta = internalRequestTraceMeta;
				break;
			default:
				internalRequestTraceMeta.getClass();
				this.internalRequestTraceMeta = internalRequestTraceMeta;
				break;
		}
		return this;
	}

	/**
	 * Stores into requestParams, whose name differs from the parameter's; null is rejected first.
	 */
	@Override
	public final Object setAdRequestParams(AdRequestParams adRequestParams) {
		switch (this.variant) {
			case 0:
				adRequestParams.getClass();
				this.requestParams = adRequestParams;
				break;
			case 1:
				adRequestParams.getClass();
				this.requestParams = adRequestParams;
				break;
			default:
				adRequestParams.getClass();
				this.requestParams = adRequestParams;
				break;
		}
		return this;
	}

	/**
	 * Rejects null, then stores the configuration passed to whichever component build creates.
	 */
	@Override
	public final Object setCommonConfiguration(CommonConfiguration commonConfiguration) {
		switch (this.variant) {
			case 0:
				commonConfiguration.getClass();
				this.commonConfiguration = commonConfiguration;
				break;
			case 1:
				commonConfiguration.getClass();
				this.commonConfiguration = commonConfiguration;
				break;
			default:
				commonConfiguration.getClass();
				this.commonConfiguration = commonConfiguration;
				break;
		}
		return this;
	}

	/**
	 * Rejects null and keeps the reader for the component constructor.
	 */
	@Override
	public final Object setImpressionDataReader(ImpressionDataReader impressionDataReader) {
		switch (this.variant) {
			case 0:
				impressionDataReader.getClass();
				this.impressionDataReader = impressionDataReader;
				break;
			case 1:
				impressionDataReader.getClass();
				this.impressionDataReader = impressionDataReader;
				break;
			default:
				impressionDataReader.getClass();
				this.impressionDataReader = impressionDataReader;
				break;
		}
		return this;
	}

	/**
	 * The AdFormat2 value is null-checked and stored as adFormat.
	 */
	@Override
	public final Object setAdFormat(AdFormat2 adFormat2) {
		switch (this.variant) {
			case 0:
				adFormat2.getClass();
				this.adFormat = adFormat2;
				break;
			case 1:
				adFormat2.getClass();
				this.adFormat = adFormat2;
				break;
			default:
				adFormat2.getClass();
				this.adFormat = adFormat2;
				break;
		}
		return this;
	}

	/**
	 * Rejects null before storing; the settings go straight to the component at build.
	 */
	@Override
	public final Object setAdSessionSettings(AdSessionSettings adSessionSettings) {
		switch (this.variant) {
			case 0:
				adSessionSettings.getClass();
				this.adSessionSettings = adSessionSettings;
				break;
			case 1:
				adSessionSettings.getClass();
				this.adSessionSettings = adSessionSettings;
				break;
			default:
				adSessionSettings.getClass();
				this.adSessionSettings = adSessionSettings;
				break;
		}
		return this;
	}

	/**
	 * Null-checked; build passes the render trace metadata on unchanged.
	 */
	@Override
	public final Object setRenderTraceMeta(RenderTraceMeta renderTraceMeta) {
		switch (this.variant) {
			case 0:
				renderTraceMeta.getClass();
				this.renderTraceMeta = renderTraceMeta;
				break;
			case 1:
				renderTraceMeta.getClass();
				this.renderTraceMeta = renderTraceMeta;
				break;
			default:
				renderTraceMeta.getClass();
				this.renderTraceMeta = renderTraceMeta;
				break;
		}
		return this;
	}

	/**
	 * Rejects null and replaces any publisher trace metadata set earlier.
	 */
	@Override
	public final Object setPublisherRequestTraceMeta(PublisherRequestTraceMeta publisherRequestTraceMeta) {
		switch (this.variant) {
			case 0:
				publisherRequestTraceMeta.getClass();
				this.publisherRequestTraceMeta = publisherRequestTraceMeta;
				break;
			case 1:
				publisherRequestTraceMeta.getClass();
				this.publisherRequestTraceMeta = publisherRequestTraceMeta;
				break;
			default:
				publisherRequestTraceMeta.getClass();
				this.publisherRequestTraceMeta = publisherRequestTraceMeta;
				break;
		}
		return this;
	}

	/**
	 * Null-checked before the assignment, so a failed call leaves adConfiguration unchanged.
	 */
	@Override
	public final Object setAdConfiguration(AdConfiguration adConfiguration) {
		switch (this.variant) {
			case 0:
				adConfiguration.getClass();
				this.adConfiguration = adConfiguration;
				break;
			case 1:
				adConfiguration.getClass();
				this.adConfiguration = adConfiguration;
				break;
			default:
				adConfiguration.getClass();
				this.adConfiguration = adConfiguration;
				break;
		}
		return this;
	}

	/**
	 * Boxes the flag into enabled; false still leaves the field non-null. build checks it but
	 * passes it to no component.
	 */
	@Override
	public final Object setEnabled(boolean z) {
		switch (this.variant) {
			case 0:
				this.enabled = z;
				break;
			case 1:
				this.enabled = z;
				break;
			default:
				this.enabled = z;
				break;
		}
		return this;
	}
}
