/*
 * Collects the parts of an ads service graph through setters that each return the builder itself,
 * then build() passes every field to zv.b with its class and hands all of them, plus the app
 * component given at construction, to the AdsServiceGraph constructor. Setters that call
 * getClass() on their argument throw NullPointerException on null before storing anything, while
 * setEventSink and setPageHolder store whatever they get. Every field starts null or unset until a
 * setter or direct assignment fills it.
 */
package dramerex;

import app.core.fj;
import app.core.k13;
import app.core.z11;
import app.core.zv;
import core.ServiceGraphBuilder;

public final class AdComponentBuilder implements ServiceGraphBuilder {
    public final AppComponent appContext;
    public k13 clockHolder;
    public Boolean logEnabled;
    public Boolean testMode;
    public AdFormat flagsHolder = null;
    public AdFormat2 contextHolder = null;
    public LoaderHolder pageHolder = null;
    public Boolean debugEnabled = null;
    public fj sessionConfig = null;
    public InternalRequestTraceMeta dispatcherProvider = null;
    public PublisherRequestTraceMeta timeSource = null;
    public Boolean cacheEnabled = null;
    public Integer retryCount = null;
    public AdEntryStore eventSink = null;
    public z11 timeoutHolder = null;

    public AdComponentBuilder(AppComponent appComponent) {
        this.appContext = appComponent;
    }

    @Override
    public Object clearTestMode() {
        // Sets false rather than clearing to null. Like every setter here, it returns the builder
        // typed as Object, so a caller chaining calls has to cast back.
        this.testMode = false;
        return this;
    }

    public AdsServiceGraph build() {
        // Each field goes to zv.b together with the class it is declared as, one call per field,
        // before any graph is constructed.
        zv.b(this.contextHolder, AdFormat2.class);
        zv.b(this.sessionConfig, fj.class);
        zv.b(this.timeSource, PublisherRequestTraceMeta.class);
        zv.b(this.dispatcherProvider, InternalRequestTraceMeta.class);
        zv.b(this.flagsHolder, AdFormat.class);
        zv.b(this.debugEnabled, Boolean.class);
        zv.b(this.pageHolder, LoaderHolder.class);
        zv.b(this.testMode, Boolean.class);
        zv.b(this.logEnabled, Boolean.class);
        zv.b(this.eventSink, AdEntryStore.class);
        zv.b(this.retryCount, Integer.class);
        zv.b(this.timeoutHolder, z11.class);
        zv.b(this.cacheEnabled, Boolean.class);
        zv.b(this.clockHolder, k13.class);
        // Arguments are positional and four of them are Boolean (debugEnabled, testMode,
        // logEnabled, cacheEnabled), so swapping two of them would still compile but would mix up
        // the flags.
        return new AdsServiceGraph(this.appContext, this.contextHolder, this.sessionConfig, this.timeSource, this.dispatcherProvider, this.flagsHolder, this.debugEnabled, this.pageHolder, this.testMode, this.logEnabled, this.eventSink, this.retryCount, this.timeoutHolder, this.cacheEnabled, this.clockHolder);
    }

    @Override
    public Object setContextHolder(AdFormat2 contextHolder) {
        // getClass() on a null argument throws NullPointerException, so this setter never stores a
        // null context holder.
        contextHolder.getClass();
        this.contextHolder = contextHolder;
        return this;
    }

    @Override
    public Object setDebugEnabled(boolean z) {
        // Boxing keeps null available to mean never set, which a primitive false could not
        // express.
        this.debugEnabled = Boolean.valueOf(z);
        return this;
    }

    @Override
    public Object setDispatcher(InternalRequestTraceMeta dispatcher) {
        dispatcher.getClass();
        this.dispatcherProvider = dispatcher;
        return this;
    }

    @Override
    public Object setEventSink(AdEntryStore eventSink) {
        // Stored without the getClass() null check that setContextHolder, setDispatcher, setFlags,
        // setSessionConfig and setTimeSource make.
        this.eventSink = eventSink;
        return this;
    }

    @Override
    public Object setFlags(AdFormat flags) {
        flags.getClass();
        this.flagsHolder = flags;
        return this;
    }

    @Override
    public Object setLogEnabled(boolean z) {
        this.logEnabled = Boolean.valueOf(z);
        return this;
    }

    @Override
    public Object setPageHolder(LoaderHolder pageHolder) {
        this.pageHolder = pageHolder;
        return this;
    }

    @Override
    public Object setSessionConfig(fj sessionConfig) {
        sessionConfig.getClass();
        this.sessionConfig = sessionConfig;
        return this;
    }

    @Override
    public Object setTimeSource(PublisherRequestTraceMeta timeSource) {
        timeSource.getClass();
        this.timeSource = timeSource;
        return this;
    }
}
