/*
 * Collects ten dependencies through chained setters and then creates a RequestComponent from them
 * together with the AppComponent given at construction. Each setter stores its argument and
 * returns the builder itself. build hands every field to BuilderChecks.requireSet with its
 * expected class before constructing the component.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.BuilderChecks;
import core.ComponentBuilderSpec;

public final class ComponentBuilder implements ComponentBuilderSpec {
    public AdFormat2 context;
    public PublisherRequestTraceMeta repository;
    public InternalRequestTraceMeta networkClient;
    public AdFormat taskScheduler;
    /**
     * Boolean fields stay null until their setter runs, which keeps an unset flag distinct from
     * false.
     */
    public Boolean enabled;
    public LoaderHolder tokenStore;
    public Boolean verbose;
    public Boolean testMode;
    public AdEntryStore options;
    public final AppComponent module;

    public ComponentBuilder(AppComponent appComponent) {
        this.module = appComponent;
    }

    /**
     * Fields are checked in the same order in which they are passed to the RequestComponent
     * constructor.
     */
    public final RequestComponent build() {
        BuilderChecks.requireSet(this.context, AdFormat2.class);
        BuilderChecks.requireSet(this.preferences, AdRequestParams.class);
        BuilderChecks.requireSet(this.repository, PublisherRequestTraceMeta.class);
        BuilderChecks.requireSet(this.networkClient, InternalRequestTraceMeta.class);
        BuilderChecks.requireSet(this.taskScheduler, AdFormat.class);
        BuilderChecks.requireSet(this.enabled, Boolean.class);
        BuilderChecks.requireSet(this.tokenStore, LoaderHolder.class);
        BuilderChecks.requireSet(this.verbose, Boolean.class);
        BuilderChecks.requireSet(this.testMode, Boolean.class);
        BuilderChecks.requireSet(this.options, AdEntryStore.class);
        return new RequestComponent(this.module, this.context, this.preferences, this.repository, this.networkClient, this.taskScheduler, this.enabled, this.tokenStore, this.verbose, this.testMode, this.options, 0);
    }

    @Override
    public final Object withTaskScheduler(AdFormat taskScheduler) {
        // getClass() is called only to throw NullPointerException on a null argument before it is
        // stored.
        taskScheduler.getClass();
        this.taskScheduler = taskScheduler;
        return this;
    }

    @Override
    public final Object withNetworkClient(InternalRequestTraceMeta networkClient) {
        networkClient.getClass();
        this.networkClient = networkClient;
        return this;
    }

    @Override
    public final Object withOptions(AdEntryStore options) {
        // Unlike the scheduler, client, context, repository and preferences setters, this one does
        // not null-check its argument.
        this.options = options;
        return this;
    }

    @Override
    public final Object withContext(AdFormat2 context) {
        context.getClass();
        this.context = context;
        return this;
    }

    @Override
    public final Object withTokenStore(LoaderHolder tokenStore) {
        this.tokenStore = tokenStore;
        return this;
    }

    @Override
    public final Object withRepository(PublisherRequestTraceMeta publisherRequestTraceMeta) {
        publisherRequestTraceMeta.getClass();
        this.repository = publisherRequestTraceMeta;
        return this;
    }

    @Override
    public final Object withPreferences(AdRequestParams preferences) {
        preferences.getClass();
        this.preferences = preferences;
        return this;
    }

    @Override
    public final Object withEnabled(boolean enabled) {
        this.enabled = Boolean.valueOf(enabled);
        return this;
    }

    /**
     * Only ever stores false; no setter in this builder stores true for verbose.
     */
    @Override
    public final Object withVerboseDisabled() {
        this.verbose = Boolean.FALSE;
        return this;
    }

    @Override
    public final Object withTestMode(boolean testMode) {
        this.testMode = Boolean.valueOf(testMode);
        return this;
    }

    /**
     * Declared after the methods, but set by withPreferences and checked second in build.
     */
    public AdRequestParams preferences;
}
