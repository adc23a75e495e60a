/*
 * Collects the ten inputs of an AdRequestComponentImpl through chained bind and flag calls. build
 * then checks that each input was provided and passes them, together with module, to the
 * constructor. The setters may be called in any order and may be repeated, with the last value
 * winning, but build must come after all ten are set. Only disableDebug can set debugEnabled, and
 * it can only set it to false.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.BuilderChecks;
import app.core.RequestComponentBuilder;

public final class AdRequestComponentBuilder implements RequestComponentBuilder {
    public AdFormat2 appContext;
    public AdRequestParams coroutineScope;
    public PublisherRequestTraceMeta dispatchers;
    public InternalRequestTraceMeta clock;
    public AdFormat storage;
    /**
     * The flags are boxed Booleans, so null can mean "not yet set" when build runs its checks.
     */
    public Boolean testMode;
    public LoaderHolder networkClient;
    public Boolean debugEnabled;
    public Boolean sandboxEnabled;
    public AdEntryStore logger;
    public final AppComponent module;

    public AdRequestComponentBuilder(AppComponent module) {
        this.module = module;
    }

    @Override
    public final Object bind(AdFormat2 appContext) {
        // getClass throws NullPointerException on a null argument, so none of the five checked
        // binds stores null. The networkClient and logger binds store their argument as given,
        // which leaves a null to reach build's checks.
        appContext.getClass();
        this.appContext = appContext;
        return this;
    }

    @Override
    public final Object bind(AdRequestParams coroutineScope) {
        coroutineScope.getClass();
        this.coroutineScope = coroutineScope;
        return this;
    }

    @Override
    public final Object bind(PublisherRequestTraceMeta dispatchers) {
        dispatchers.getClass();
        this.dispatchers = dispatchers;
        return this;
    }

    @Override
    public final Object bind(InternalRequestTraceMeta clock) {
        clock.getClass();
        this.clock = clock;
        return this;
    }

    @Override
    public final Object bind(AdFormat storage) {
        storage.getClass();
        this.storage = storage;
        return this;
    }

    @Override
    public final Object testMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    @Override
    public final Object bind(LoaderHolder networkClient) {
        this.networkClient = networkClient;
        return this;
    }

    @Override
    public final Object disableDebug() {
        // No method sets debugEnabled to true, and the field stays null until this is called.
        this.debugEnabled = Boolean.FALSE;
        return this;
    }

    @Override
    public final Object sandboxEnabled(boolean sandboxEnabled) {
        this.sandboxEnabled = sandboxEnabled;
        return this;
    }

    @Override
    public final Object bind(AdEntryStore logger) {
        this.logger = logger;
        return this;
    }

    /**
     * Every requirement is checked before any field is read. The fields are then copied to locals
     * and passed in the constructor's parameter order, with module first.
     */
    public final AdRequestComponentImpl build() {
        BuilderChecks.checkRequirement(this.appContext, AdFormat2.class);
        BuilderChecks.checkRequirement(this.coroutineScope, AdRequestParams.class);
        BuilderChecks.checkRequirement(this.dispatchers, PublisherRequestTraceMeta.class);
        BuilderChecks.checkRequirement(this.clock, InternalRequestTraceMeta.class);
        BuilderChecks.checkRequirement(this.storage, AdFormat.class);
        BuilderChecks.checkRequirement(this.testMode, Boolean.class);
        BuilderChecks.checkRequirement(this.networkClient, LoaderHolder.class);
        BuilderChecks.checkRequirement(this.debugEnabled, Boolean.class);
        BuilderChecks.checkRequirement(this.sandboxEnabled, Boolean.class);
        BuilderChecks.checkRequirement(this.logger, AdEntryStore.class);
        AdFormat2 appContext = this.appContext;
        AdRequestParams coroutineScope = this.coroutineScope;
        PublisherRequestTraceMeta dispatchers = this.dispatchers;
        InternalRequestTraceMeta clock = this.clock;
        AdFormat storage = this.storage;
        Boolean testMode = this.testMode;
        LoaderHolder networkClient = this.networkClient;
        Boolean debugEnabled = this.debugEnabled;
        Boolean sandboxEnabled = this.sandboxEnabled;
        AdEntryStore logger = this.logger;
        AppComponent module = this.module;
        return new AdRequestComponentImpl(module, appContext, coroutineScope, dispatchers, clock, storage, testMode, networkClient, debugEnabled, sandboxEnabled, logger, 1);
    }
}
