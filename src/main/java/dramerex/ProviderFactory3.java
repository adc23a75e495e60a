/*
 * Builds a new object from injected dependencies each time get is called, and the constructor used
 * decides which object that is. Both constructors fill the same eight fields, but in a different
 * parameter order and with a different role for each field, so one field can hold a different type
 * in each variant. get pulls each value from a provider or an instance holder, casts it to the
 * type the chosen branch expects and passes it to that object's constructor.
 */
package dramerex;

import app.core.BundleAdapter;
import app.core.BundleAdapterBuilder;
import app.core.ContextHolder;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionDependency;
import app.core.SessionHolder;
import app.core.TaskHolder;

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;

import java.util.Optional;

public final class ProviderFactory3 implements Provider3 {
	public final int variant;
	public final LazyProviderDelegate lazyDelegate;
	public final Provider2 firstProvider;
	public final Provider2 secondProvider;
	public final Provider2 thirdProvider;
	public final InstanceFactory firstInstance;
	public final Provider2 fourthProvider;
	public final Provider2 fifthProvider;
	public final InstanceFactory secondInstance;

	public ProviderFactory3(LazyProviderDelegate lazyDelegate, Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider, InstanceFactory firstInstance, Provider2 fourthProvider, Provider2 fifthProvider, InstanceFactory secondInstance) {
		this.variant = 0;
		this.lazyDelegate = lazyDelegate;
		this.firstProvider = firstProvider;
		this.secondProvider = secondProvider;
		this.thirdProvider = thirdProvider;
		this.firstInstance = firstInstance;
		this.fourthProvider = fourthProvider;
		this.fifthProvider = fifthProvider;
		this.secondInstance = secondInstance;
	}

	/**
	 * The parameter order differs from the first constructor: the provider comes before the lazy
	 * delegate, and both instance holders come third and fourth.
	 */
	public ProviderFactory3(Provider2 firstProvider, LazyProviderDelegate lazyDelegate, InstanceFactory firstInstance, InstanceFactory secondInstance, Provider2 secondProvider, Provider2 thirdProvider, Provider2 fourthProvider, Provider2 fifthProvider) {
		this.variant = 1;
		this.firstProvider = firstProvider;
		this.lazyDelegate = lazyDelegate;
		this.firstInstance = firstInstance;
		this.secondInstance = secondInstance;
		this.secondProvider = secondProvider;
		this.thirdProvider = thirdProvider;
		this.fourthProvider = fourthProvider;
		this.fifthProvider = fifthProvider;
	}

	@Override
	public final Object get() {
		int i = this.variant;
		// Variant 0 builds an AdFormat, any other variant an OmidAdSession.
		if (i == 0) {
			InspectorController inspectorController = (InspectorController) this.lazyDelegate.get();
			AdFormat2 adFormat = (AdFormat2) this.firstProvider.get();
			Optional optional = (Optional) this.secondProvider.get();
			String str = (String) this.thirdProvider.get();
			// Unboxes the held instance, so a null there throws NullPointerException.
			boolean booleanValue = (Boolean) this.firstInstance.instance;
			SessionHolder sessionHolder = (SessionHolder) this.fourthProvider.get();
			// A new BundleAdapter is built on every call, with the Android bundle type adapter
			// factory registered before build.
			BundleAdapterBuilder adapterBuilder = new BundleAdapterBuilder();
			adapterBuilder.addFactory(new AndroidBundleTypeAdapterFactory());
			BundleAdapter bundleAdapter = adapterBuilder.build();
			CsrbConfig csrbConfig = (CsrbConfig) this.fifthProvider.get();
			Optional optional2 = (Optional) this.secondInstance.instance;
			return new AdFormat(inspectorController, adFormat, optional, str, booleanValue, sessionHolder, bundleAdapter, csrbConfig, optional2);
		}
		// Here firstProvider must supply a SessionDependency and lazyDelegate a TaskHolder;
		// providers wired for the other variant fail these casts with ClassCastException.
		SessionDependency sessionDependency = (SessionDependency) this.firstProvider.get();
		TaskHolder taskHolder = (TaskHolder) this.lazyDelegate.get();
		ContextHolder contextHolder = (ContextHolder) this.firstInstance.instance;
		AdConfiguration adConfiguration = (AdConfiguration) this.secondInstance.instance;
		Listener listener = (Listener) this.secondProvider.get();
		NativeAdAssets nativeAdAssets = (NativeAdAssets) this.thirdProvider.get();
		CsrbConfig csrbConfig = (CsrbConfig) this.fourthProvider.get();
		ClickHandler clickHandler = (ClickHandler) this.fifthProvider.get();
		return new OmidAdSession(sessionDependency, taskHolder, contextHolder, adConfiguration, listener, nativeAdAssets, csrbConfig, clickHandler);
	}
}
