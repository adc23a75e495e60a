/*
 * Dependency provider that builds one of seven object kinds on each get call, chosen by caseId.
 * Each case reads the constant instance from contextHolder and calls get once on each of the five
 * providers, casting the results to the types its constructor takes, so every call builds a new
 * object. The four constructors differ only in where the ConstantFactory sits in the parameter
 * list, and the last one fixes caseId to 5. A provider yielding the wrong type fails with
 * ClassCastException when get runs, not at construction.
 */
package dramerex;

import android.content.Context;

import core.ConfigLoader;
import core.EventQueue;
import core.KeyValueStore;
import app.core.Provider2;
import app.core.Provider3;
import core.RequestHandler;
import core.ScopeHandle;
import core.SdkLogger;
import app.core.SessionHolder;
import core.TaskQueue;

import java.util.Map;
import java.util.Optional;

public final class ModuleProviderFactory implements Provider3 {
    /**
     * Selects the branch in get: 0 to 5 pick their own cases, and any other value, 6 included,
     * falls to the default branch.
     */
    public final int caseId;
    public final ConstantFactory contextHolder;
    public final Provider2 firstProvider;
    public final Provider2 secondProvider;
    public final Provider2 thirdProvider;
    public final Provider2 fourthProvider;
    public final Provider2 fifthProvider;

    /**
     * Context holder comes first here; the other constructors put it second, fourth or last, and
     * the five providers fill the first to fifth fields in the order that remains.
     */
    public ModuleProviderFactory(ConstantFactory contextHolder, Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider, Provider2 fourthProvider, Provider2 fifthProvider, int caseId) {
        this.caseId = caseId;
        this.contextHolder = contextHolder;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public ModuleProviderFactory(Provider2 firstProvider, Provider2 secondProvider, ConstantFactory contextHolder, Provider2 thirdProvider, Provider2 fourthProvider, Provider2 fifthProvider, int caseId) {
        this.caseId = caseId;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.contextHolder = contextHolder;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public ModuleProviderFactory(Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider, ConstantFactory contextHolder, Provider2 fourthProvider, Provider2 fifthProvider, int caseId) {
        this.caseId = caseId;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.contextHolder = contextHolder;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    @Override
    public final Object get() {
        switch (this.caseId) {
            // Case 0: the first two providers must yield Optional values and the holder a Context;
            // the result is a new OptionalFeatureHost.
            case 0:
                {
                    Optional firstOptional = (Optional) this.firstProvider.get();
                    Optional secondOptional = (Optional) this.secondProvider.get();
                    AdFormat2 format = (AdFormat2) this.thirdProvider.get();
                    Context context = (Context) this.contextHolder.instance;
                    DispatcherSet dispatchers = (DispatcherSet) this.fourthProvider.get();
                    DeviceInfo deviceInfo = (DeviceInfo) this.fifthProvider.get();
                    return new OptionalFeatureHost(firstOptional, secondOptional, format, context, dispatchers, deviceInfo);
                }
            // Case 1: the holder supplies a RequestHandler rather than a Context, and the
            // providers supply dispatchers, job pool, view registry, scope and timeout policy for
            // a ScopedTaskRunner.
            case 1:
                {
                    DispatcherSet dispatchers = (DispatcherSet) this.firstProvider.get();
                    JobPool jobPool = (JobPool) this.secondProvider.get();
                    RequestHandler handler = (RequestHandler) this.contextHolder.instance;
                    ViewRegistry viewRegistry = (ViewRegistry) this.thirdProvider.get();
                    ScopeHandle scope = (ScopeHandle) this.fourthProvider.get();
                    TimeoutPolicy timeoutPolicy = (TimeoutPolicy) this.fifthProvider.get();
                    return new ScopedTaskRunner(dispatchers, jobPool, handler, viewRegistry, scope, timeoutPolicy);
                }
            // Case 2: the context comes first in the ContextTaskRunner arguments, followed by the
            // five provider results in field order.
            case 2:
                {
                    Context context = (Context) this.contextHolder.instance;
                    ActivityHolder activityHolder = (ActivityHolder) this.firstProvider.get();
                    BackgroundQueue backgroundQueue = (BackgroundQueue) this.secondProvider.get();
                    String name = (String) this.thirdProvider.get();
                    ScopeHandle scope = (ScopeHandle) this.fourthProvider.get();
                    DiskCache diskCache = (DiskCache) this.fifthProvider.get();
                    return new ContextTaskRunner(context, activityHolder, backgroundQueue, name, scope, diskCache);
                }
            // Case 3: the first and fourth providers yield Strings, and they keep those positions
            // among the StringConfigHandler arguments.
            case 3:
                {
                    String firstName = (String) this.firstProvider.get();
                    DispatcherSet dispatchers = (DispatcherSet) this.secondProvider.get();
                    Context context = (Context) this.contextHolder.instance;
                    ResourceLoader resourceLoader = (ResourceLoader) this.thirdProvider.get();
                    String secondName = (String) this.fourthProvider.get();
                    InitConfigHolder initConfig = (InitConfigHolder) this.fifthProvider.get();
                    return new StringConfigHandler(firstName, dispatchers, context, resourceLoader, secondName, initConfig);
                }
            // Case 4: the holder's Context goes fourth, between the storage backend and the Map.
            case 4:
                {
                    ConfigLoader configLoader = (ConfigLoader) this.firstProvider.get();
                    RequestPipeline pipeline = (RequestPipeline) this.secondProvider.get();
                    StorageBackend storage = (StorageBackend) this.thirdProvider.get();
                    Context context = (Context) this.contextHolder.instance;
                    Map map = (Map) this.fourthProvider.get();
                    SessionHelper sessionHelper = (SessionHelper) this.fifthProvider.get();
                    return new MappedHandler(configLoader, pipeline, storage, context, map, sessionHelper);
                }
            // Case 5: the holder contains an SdkConfig instead of a Context, and its settings
            // supply the last three QueueProcessor arguments.
            case 5:
                {
                    EventQueue eventQueue = (EventQueue) this.firstProvider.get();
                    KeyValueStore store = (KeyValueStore) this.secondProvider.get();
                    TaskQueue taskQueue = (TaskQueue) this.thirdProvider.get();
                    SessionHelper sessionHelper = (SessionHelper) this.fourthProvider.get();
                    SdkLogger logger = (SdkLogger) this.fifthProvider.get();
                    SdkConfig config = (SdkConfig) this.contextHolder.instance;
                    // config.getSettings() is called once for each of the three values rather than
                    // once in total.
                    return new QueueProcessor(eventQueue, store, taskQueue, sessionHelper, logger, config.getSettings().getPrimaryValue(), config.getSettings().getSecondaryValue(), config.getSettings().getTertiaryValue());
                }
            // Default: handles caseId 6 and any value outside 0 to 5, building a
            // ContextSessionHandler from the context, two Strings, a RequestInfo, an Optional and
            // a SessionHolder.
            default:
                {
                    Context context = (Context) this.contextHolder.instance;
                    String firstName = (String) this.firstProvider.get();
                    String secondName = (String) this.secondProvider.get();
                    RequestInfo requestInfo = (RequestInfo) this.thirdProvider.get();
                    Optional optional = (Optional) this.fourthProvider.get();
                    SessionHolder sessionHolder = (SessionHolder) this.fifthProvider.get();
                    return new ContextSessionHandler(context, firstName, secondName, requestInfo, optional, sessionHolder);
                }
        }
    }

    /**
     * Has no caseId parameter and always builds the QueueProcessor case, so the holder must
     * contain an SdkConfig, since case 5 casts its instance to one.
     */
    public ModuleProviderFactory(Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider, Provider2 fourthProvider, Provider2 fifthProvider, ConstantFactory contextHolder) {
        this.caseId = 5;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.contextHolder = contextHolder;
    }
}
