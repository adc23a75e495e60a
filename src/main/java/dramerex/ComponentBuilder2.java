/*
 * Collects the ten inputs an AdsComponent needs, alongside a fixed AppComponent, and build hands
 * them to the AdsComponent constructor. Each with-method stores one value and returns this so
 * calls can be chained. build checks every value through BuilderChecks before anything is
 * constructed, so every setter must run before build. Boxed Boolean fields use null to mean "not
 * yet given".
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.BuilderChecks;
import app.core.ComponentBuilderSpec;

public final class ComponentBuilder2 implements ComponentBuilderSpec {

	public final AppComponent appComponent;
	public AdFormat2 adFormat2;
	public AdRequestParams adRequestParams;
	public PublisherRequestTraceMeta publisherRequestTraceMeta;
	public InternalRequestTraceMeta internalRequestTraceMeta;
	public AdFormat adFormat;
	/**
	 * Boxed rather than primitive so that an unset flag stays null and can be caught by the
	 * requirement check in build.
	 */
	public Boolean primaryFlag;
	public LoaderHolder loaderHolder;
	/**
	 * Only disableOptionalFlag assigns this, so once set it is always false.
	 */
	public Boolean optionalFlag;
	public Boolean secondaryFlag;
	public AdEntryStore adEntryStore;

	public ComponentBuilder2(AppComponent appComponent) {
		this.appComponent = appComponent;
	}

	public final AdsComponent build() {
		// Checks run before any value is copied out, so a missing input stops construction instead
		// of producing a partly built component.
		BuilderChecks.checkBuilderRequirement(adFormat2, AdFormat2.class);
		BuilderChecks.checkBuilderRequirement(adRequestParams, AdRequestParams.class);
		BuilderChecks.checkBuilderRequirement(publisherRequestTraceMeta, PublisherRequestTraceMeta.class);
		BuilderChecks.checkBuilderRequirement(internalRequestTraceMeta, InternalRequestTraceMeta.class);
		BuilderChecks.checkBuilderRequirement(adFormat, AdFormat.class);
		BuilderChecks.checkBuilderRequirement(primaryFlag, Boolean.class);
		BuilderChecks.checkBuilderRequirement(loaderHolder, LoaderHolder.class);
		BuilderChecks.checkBuilderRequirement(optionalFlag, Boolean.class);
		BuilderChecks.checkBuilderRequirement(secondaryFlag, Boolean.class);
		BuilderChecks.checkBuilderRequirement(adEntryStore, AdEntryStore.class);
		// Locals are copied in the same order as the constructor's parameter list; changing the
		// AdsComponent signature means keeping this order aligned.
		AdFormat2 format2 = adFormat2;
		AdRequestParams params = adRequestParams;
		PublisherRequestTraceMeta publisherMeta = publisherRequestTraceMeta;
		InternalRequestTraceMeta internalMeta = internalRequestTraceMeta;
		AdFormat format = adFormat;
		Boolean primary = primaryFlag;
		LoaderHolder loaderHolder = this.loaderHolder;
		Boolean optional = optionalFlag;
		Boolean secondary = secondaryFlag;
		AdEntryStore adEntryStore = this.adEntryStore;
		AppComponent appComponent = this.appComponent;
		return new AdsComponent(
				appComponent, format2,
				params, publisherMeta,
				internalMeta, format,
				primary, loaderHolder,
				optional, secondary,
				adEntryStore);
	}

	@Override
	public final Object withAdFormat(AdFormat module) {
		// getClass() forces a NullPointerException on a null module here rather than later in
		// build.
		module.getClass();
		this.adFormat = module;
		return this;
	}

	@Override
	public final Object withInternalRequestTraceMeta(InternalRequestTraceMeta module) {
		module.getClass();
		this.internalRequestTraceMeta = module;
		return this;
	}

	@Override
	public final Object withPrimaryFlag(boolean value) {
		this.primaryFlag = value;
		return this;
	}

	@Override
	public final Object withAdRequestParams(AdRequestParams module) {
		module.getClass();
		this.adRequestParams = module;
		return this;
	}

	/**
	 * Unlike most other setters, this one accepts null without complaint; a null only surfaces at
	 * build's requirement check.
	 */
	@Override
	public final Object withAdEntryStore(AdEntryStore module) {
		this.adEntryStore = module;
		return this;
	}

	@Override
	public final Object withAdFormat2(AdFormat2 module) {
		module.getClass();
		this.adFormat2 = module;
		return this;
	}

	/**
	 * Also stores null as given, so a missing holder is reported by build, not here.
	 */
	@Override
	public final Object withLoaderHolder(LoaderHolder module) {
		this.loaderHolder = module;
		return this;
	}

	@Override
	public final Object withPublisherRequestTraceMeta(PublisherRequestTraceMeta module) {
		module.getClass();
		this.publisherRequestTraceMeta = module;
		return this;
	}

	/**
	 * There is no matching setter for true; the only value this builder can give the optional flag
	 * is false.
	 */
	@Override
	public final Object disableOptionalFlag() {
		this.optionalFlag = false;
		return this;
	}

	@Override
	public final Object withSecondaryFlag(boolean value) {
		this.secondaryFlag = value;
		return this;
	}
}
