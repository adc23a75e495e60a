/*
 * Creates objects on demand, one kind per index fixed at construction, from one provided
 * dependency and one ready-made instance. get() pulls dependency.get() and casts both it and
 * arg.instance to the types its case expects. The index must therefore match what was passed in,
 * or get() throws ClassCastException. Indexes 0 to 27 have their own cases and every other value
 * falls to the default. Several cases build a store through UninitializedValue.create with a
 * serializer, a scope on the thread pool's default scheduler and an ErrorFactory. Index 5 works
 * out the CPU architecture from bundled native libraries or from system properties.
 */
package dramerex;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import core.AdFormatConfigHolder;
import app.core.AdRequestParams;
import core.ArchiveHolder;
import core.ContextUtil;
import core.DispatcherWrapper;
import core.FileNameFilter;
import core.JobElement;
import app.core.MapBuilder;
import app.core.Provider2;
import app.core.Provider3;
import core.ProviderHolder2;
import core.ProviderUtil;
import core.ResultFuture;
import core.StringUtil;
import core.TaskSource;
import app.core.UninitializedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

public final class ComponentFactory2 implements Provider3 {
    public final Provider2 dependency;
    public final InstanceFactory arg;
    /**
     * Fixed in the constructor. It selects the branch in get() on every call, so a given factory
     * always builds the same kind of object.
     */
    public final int index;

    /**
     * The two constructors differ only in argument order and store the same three fields. Callers
     * can pass the InstanceFactory first or second.
     */
    public ComponentFactory2(InstanceFactory instanceFactory, Provider2 provider2, int i) {
        this.index = i;
        this.arg = instanceFactory;
        this.dependency = provider2;
    }

    public ComponentFactory2(Provider2 provider2, InstanceFactory instanceFactory, int i) {
        this.index = i;
        this.dependency = provider2;
        this.arg = instanceFactory;
    }

    @Override // app.core.Provider3
    public final Object get() {
        // The dependency is queried again on every call, and nothing is cached here. Each get()
        // builds a new object, except index 5, which returns an enum constant.
        int i = this.index;
        Provider2 dependency = this.dependency;
        InstanceFactory instanceFactory2 = this.arg;
        switch (i) {
            // Store for HttpSettings. The scope runs on the thread pool's default scheduler joined
            // with a JobElement and a HandlerElement, and ErrorFactory gets the context with id 0.
            // Cases 3, 11, 23, 24, 25 and 26 repeat this pattern with other serializers and ids.
            case 0:
                Context context = (Context) instanceFactory2.instance;
                ThreadPoolManager threadPoolManager = (ThreadPoolManager) dependency.get();
                // getClass() turns a null context or null thread pool into a NullPointerException
                // before the store is built.
                context.getClass();
                threadPoolManager.getClass();
                return UninitializedValue.create(
                        HttpSettings.INSTANCE,
                        ProviderUtil.scopeOf(ContextUtil.combine(new DispatcherWrapper(threadPoolManager.defaultScheduler), new JobElement()).plus(new HandlerElement())),
                        new ErrorFactory(
                                context,
                                0
                        )
                );
            case 1:
                AdFormatConfig adFormatConfig = (AdFormatConfig) instanceFactory2.instance;
                ProviderHolder providerHolder = (ProviderHolder) dependency.get();
                adFormatConfig.getClass();
                providerHolder.getClass();
                return new AdLoaderImpl(adFormatConfig, providerHolder, 0);
            case 2:
                // Takes the Context from the dependency and the ExecutorService from the instance.
                // Case 13 takes the same inputs in the same roles but builds an ExecutorComponent.
                return new NetworkStateProvider((Context) dependency.get(), (ExecutorService) instanceFactory2.instance);
            case 3:
                Context context2 = (Context) instanceFactory2.instance;
                ThreadPoolManager threadPoolManager2 = (ThreadPoolManager) dependency.get();
                context2.getClass();
                threadPoolManager2.getClass();
                return UninitializedValue.create(
                        ConsentLoader.INSTANCE,
                        ProviderUtil.scopeOf(ContextUtil.combine(new DispatcherWrapper(threadPoolManager2.defaultScheduler), new JobElement()).plus(new HandlerElement())),
                        new ErrorFactory(
                                context2,
                                1
                        )
                );
            case 4:
                return new DeviceTierProvider((Context) instanceFactory2.instance, (AdRequestScope) dependency.get());
            case 5:
                String string;
                Context context3 = (Context) instanceFactory2.instance;
                // May be null. Every logging step below checks for that, and ArchitectureDetector
                // receives it as it is.
                ValueHolder innermostError = (ValueHolder) dependency.get();
                ArchitectureDetector architectureDetector2 = new ArchitectureDetector(context3, innermostError);
                // Native libraries are looked for in the lib folder under the app's data
                // directory.
                File file = new File(context3.getApplicationInfo().dataDir);
                File soDir = new File(file, "lib");
                // UNKNOWN means no library gave an answer. The system-property fallback below runs
                // only in that case.
                Architecture architectureType = Architecture.UNKNOWN;
                if (soDir.exists()) {
                    // listFiles returns null if the folder cannot be listed and an empty array
                    // when nothing matches LIBRARY_MATCHER. Both lead to the "No .so" log and
                    // leave the result UNKNOWN.
                    File[] libs = soDir.listFiles(new FileNameFilter(ArchitectureDetector.LIBRARY_MATCHER));
                    if (libs != null && libs.length != 0) {
                        // The ELF header of the first bundled library tells its byte order and machine type.
                        try (FileInputStream fis = new FileInputStream(libs[0])) {
                            // Twenty bytes are needed to reach bytes 18 and 19. If one read
                            // returns fewer, the result is UNSUPPORTED with no report.
                            byte[] header = new byte[20];
                            if (fis.read(header) == 20) {
                                byte[] revByte = new byte[]{0, 0};
                                // A value of 2 in byte 5 is reported with the header and treated
                                // as UNSUPPORTED without looking at the machine field.
                                if (header[5] == 2) {
                                    architectureDetector2.reportUnsupported(null, header);
                                    architectureType = Architecture.UNSUPPORTED;
                                } else {
                                    // Bytes 18 and 19 are swapped into a big-endian buffer, so the
                                    // pair is read as a little-endian 16-bit value. For example,
                                    // bytes 0xB7, 0x00 become {0x00, 0xB7}, getShort() gives 183
                                    // and the result is ARM64.
                                    revByte[0] = header[19];
                                    revByte[1] = header[18];
                                    short byteArrayEndianness = ByteBuffer.wrap(revByte).getShort();
                                    if (byteArrayEndianness == 3) {
                                        architectureType = Architecture.X86;
                                    } else if (byteArrayEndianness == 40) {
                                        architectureType = Architecture.ARM7;
                                    } else if (byteArrayEndianness == 62) {
                                        architectureType = Architecture.X86_64;
                                    } else if (byteArrayEndianness == 183) {
                                        architectureType = Architecture.ARM64;
                                    } else if (byteArrayEndianness == 243) {
                                        architectureType = Architecture.RISCV64;
                                    } else {
                                        // Any machine value other than the five listed is reported
                                        // with the header and marked UNSUPPORTED.
                                        architectureDetector2.reportUnsupported(null, header);
                                        architectureType = Architecture.UNSUPPORTED;
                                    }
                                }
                            } else {
                                architectureType = Architecture.UNSUPPORTED;
                            }
                        } catch (IOException e) {
                            // Any IOException, including one from opening the file, is reported
                            // with its text and yields UNSUPPORTED.
                            architectureDetector2.reportUnsupported(e.toString(), null);
                            architectureType = Architecture.UNSUPPORTED;
                        }
                    } else if (innermostError != null) {
                        // After logging code 5017 the result is still UNKNOWN, so control reaches
                        // the device lookup below.
                        innermostError.eventLogger.log(5017, -1L, null, "No .so");
                        new ResultFuture().set(Boolean.TRUE);
                    }
                } else if (innermostError != null) {
                    innermostError.eventLogger.log(5017, -1L, null, "No lib/");
                    new ResultFuture().set(Boolean.TRUE);
                }
                if (architectureType == Architecture.UNKNOWN) {
                    // Without a readable library, fall back to the architecture the device reports.
                    HashSet<String> knownArchitectures = new HashSet<>(Arrays.asList("i686", "armv71"));
                    String systemProperty = System.getProperty("os.arch");
                    abiLookup:
                    if (TextUtils.isEmpty(systemProperty) || !knownArchitectures.contains(systemProperty)) {
                        try {
                            // A missing or inaccessible field is reported under code 2024. A null
                            // or empty array gives no ABI either. Both fall back to CPU_ABI, or to
                            // CPU_ABI2 when CPU_ABI is null.
                            String[] strArr = (String[]) Build.class.getField("SUPPORTED_ABIS").get(null);
                            if (strArr != null && strArr.length > 0) {
                                string = strArr[0];
                                // Leaves the labeled block with the ABI already set, skipping the
                                // CPU_ABI fallback below.
                                break abiLookup;
                            }
                        } catch (NoSuchFieldException e2) {
                            if (innermostError != null) {
                                innermostError.reportException(2024, 0L, e2);
                            }
                        } catch (IllegalAccessException e3) {
                            if (innermostError != null) {
                                innermostError.reportException(2024, 0L, e3);
                            }
                        }
                        string = Build.CPU_ABI != null ? Build.CPU_ABI : Build.CPU_ABI2;
                    } else {
                        string = systemProperty;
                    }
                    // Names are matched ignoring case; for example os.arch "i686" maps to X86 and
                    // an ABI of "armeabi-v7a" maps to ARM7. A null or empty name, or any unlisted
                    // value, is reported and becomes UNSUPPORTED.
                    if (TextUtils.isEmpty(string)) {
                        architectureDetector2.reportUnsupported("Empty dev arch", null);
                        architectureType = Architecture.UNSUPPORTED;
                    } else if (string.equalsIgnoreCase("i686") || string.equalsIgnoreCase("x86")) {
                        architectureType = Architecture.X86;
                    } else if (string.equalsIgnoreCase("x86_64")) {
                        architectureType = Architecture.X86_64;
                    } else if (string.equalsIgnoreCase("arm64-v8a")) {
                        architectureType = Architecture.ARM64;
                    } else if (string.equalsIgnoreCase("armeabi-v7a") || string.equalsIgnoreCase("armv71")) {
                        architectureType = Architecture.ARM7;
                    } else if (string.equalsIgnoreCase("riscv64")) {
                        architectureType = Architecture.RISCV64;
                    } else {
                        architectureDetector2.reportUnsupported(string, null);
                        architectureType = Architecture.UNSUPPORTED;
                    }
                }
                // The final result, UNSUPPORTED included, is logged by its enum name under code
                // 5018 whenever innermostError is present.
                if (innermostError != null) {
                    String toString = architectureType.name();
                    innermostError.eventLogger.log(5018, -1L, null, toString);
                    new ResultFuture().set(Boolean.TRUE);
                }
                return architectureType;
            case 6:
                // Expects the dependency to supply a DeviceTierProvider, the type that case 4
                // builds.
                return new DispatchHolder((Context) instanceFactory2.instance, (DeviceTierProvider) dependency.get());
            case 7:
                AppParamProvider appParamProvider = (AppParamProvider) dependency.get();
                AdFormatConfig adFormatConfig2 = (AdFormatConfig) instanceFactory2.instance;
                return new WebEventHandlerImpl(appParamProvider, adFormatConfig2);
            case 8:
                Context context4 = (Context) instanceFactory2.instance;
                // AdComponentBuilder2 wraps this index in DoubleCheckLazy and passes it to
                // PrewarmFactory.
                AdRequestScope adRequestScope = (AdRequestScope) dependency.get();
                return new AdRequestRunnerImpl(context4, adRequestScope);
            case 9:
                // AdComponentBuilder2 registers this index as "AdStatsTrackerListener". The
                // request params come from the instance side.
                return new AppPresenterImpl((AppContextHolder) dependency.get(), (AdRequestParams) instanceFactory2.instance);
            case 10:
                TaskSource taskSource = (TaskSource) dependency.get();
                ProviderHolder2 productionStateManager = (ProviderHolder2) instanceFactory2.instance;
                return new TaskSourceComponent(taskSource, productionStateManager);
            case 11:
                Context context5 = (Context) instanceFactory2.instance;
                ThreadPoolManager threadPoolManager4 = (ThreadPoolManager) dependency.get();
                context5.getClass();
                threadPoolManager4.getClass();
                return UninitializedValue.create(
                        FileStoreAdapter.INSTANCE,
                        ProviderUtil.scopeOf(ContextUtil.combine(new DispatcherWrapper(threadPoolManager4.defaultScheduler), new JobElement()).plus(new HandlerElement())),
                        new ErrorFactory(
                                context5,
                                3
                        )
                );
            case 12:
                Context context6 = (Context) instanceFactory2.instance;
                CallbackHolder callbackHolder = (CallbackHolder) dependency.get();
                return new CallbackComponent(context6, callbackHolder);
            case 13:
                return new ExecutorComponent((Context) dependency.get(), (ExecutorService) instanceFactory2.instance);
            case 14:
                WebViewWrapper webViewWrapper = (WebViewWrapper) instanceFactory2.instance;
                MapBuilder mapBuilder = (MapBuilder) dependency.get();
                return new WebViewComponent(webViewWrapper, mapBuilder);
            case 15:
                return new ArchiveComponent((ArchiveHolder) dependency.get(), (AdFormatConfig) instanceFactory2.instance);
            case 16:
                AdRequestScope adRequestScope2 = (AdRequestScope) dependency.get();
                Context context7 = (Context) instanceFactory2.instance;
                return new RequestScopeComponent(context7, adRequestScope2);
            case 17:
                AdFormatConfig adFormatConfig3 = (AdFormatConfig) instanceFactory2.instance;
                TimeSource t = (TimeSource) dependency.get();
                // The AdFormatConfig is only null-checked. The result depends on the TimeSource
                // and the fixed selector 5; case 27 uses 8.
                adFormatConfig3.getClass();
                t.getClass();
                return new TimeSourceComponent(t, 5);
            case 18:
                ExecutorService executorService = (ExecutorService) dependency.get();
                ServiceHolder productionFlagsProvider = (ServiceHolder) instanceFactory2.instance;
                // The user-agent text is built on every call from the Android release and the
                // device model.
                String userAgent = StringUtil.concat(new StringBuilder("Mozilla/5.0 (Linux; Android ").append(Build.VERSION.RELEASE)
                        .append("; "), Build.MODEL, ")");
                // getConfig() is read at creation time, so each get() picks up the config current
                // at that moment.
                return new UserAgentComponent(executorService, userAgent, productionFlagsProvider.getConfig());
            case 19:
                Context context8 = (Context) instanceFactory2.instance;
                AdConfigHolder adTrafficProvider = (AdConfigHolder) dependency.get();
                return new AdConfigComponent(context8, adTrafficProvider);
            case 20:
                PresenterHolder presenterHolder = (PresenterHolder) dependency.get();
                ContentHolder contentHolder = (ContentHolder) instanceFactory2.instance;
                return new ContentComponent(presenterHolder, contentHolder);
            case 21:
                Context context9 = (Context) instanceFactory2.instance;
                ThreadPoolManager threadPoolManager6 = (ThreadPoolManager) dependency.get();
                context9.getClass();
                threadPoolManager6.getClass();
                return UninitializedValue.create(
                        SharedSettingsSerializer.INSTANCE,
                        ProviderUtil.scopeOf(ContextUtil.combine(new DispatcherWrapper(threadPoolManager6.defaultScheduler), new JobElement())),
                        new ErrorFactory(
                                context9,
                                5
                        )
                );
            case 22:
                PresenterHolder presenterHolder2 = (PresenterHolder) dependency.get();
                AdFormatConfigHolder adFormatConfigHolder = (AdFormatConfigHolder) instanceFactory2.instance;
                return new FormatConfigComponent(presenterHolder2, adFormatConfigHolder);
            case 23:
                Context context10 = (Context) instanceFactory2.instance;
                ThreadPoolManager threadPoolManager8 = (ThreadPoolManager) dependency.get();
                context10.getClass();
                threadPoolManager8.getClass();
                return UninitializedValue.create(
                        ProtoStoreSerializer.INSTANCE,
                        ProviderUtil.scopeOf(ContextUtil.combine(new DispatcherWrapper(threadPoolManager8.defaultScheduler), new JobElement()).plus(new HandlerElement())),
                        new ErrorFactory(
                                context10,
                                4
                        )
                );
            case 24:
                Context context11 = (Context) instanceFactory2.instance;
                ThreadPoolManager threadPoolManager10 = (ThreadPoolManager) dependency.get();
                context11.getClass();
                threadPoolManager10.getClass();
                return UninitializedValue.create(
                        StoreSerializer.INSTANCE,
                        ProviderUtil.scopeOf(ContextUtil.combine(new DispatcherWrapper(threadPoolManager10.defaultScheduler), new JobElement()).plus(new HandlerElement())),
                        new ErrorFactory(
                                context11,
                                7
                        )
                );
            case 25:
                Context context12 = (Context) instanceFactory2.instance;
                ThreadPoolManager threadPoolManager12 = (ThreadPoolManager) dependency.get();
                context12.getClass();
                threadPoolManager12.getClass();
                return UninitializedValue.create(
                        StateSerializer.INSTANCE,
                        ProviderUtil.scopeOf(ContextUtil.combine(new DispatcherWrapper(threadPoolManager12.defaultScheduler), new JobElement()).plus(new HandlerElement())),
                        new ErrorFactory(
                                context12,
                                6
                        )
                );
            case 26:
                Context context13 = (Context) instanceFactory2.instance;
                ThreadPoolManager threadPoolManager14 = (ThreadPoolManager) dependency.get();
                context13.getClass();
                threadPoolManager14.getClass();
                return UninitializedValue.create(
                        RecordSerializer.INSTANCE,
                        ProviderUtil.scopeOf(ContextUtil.combine(new DispatcherWrapper(threadPoolManager14.defaultScheduler), new JobElement()).plus(new HandlerElement())),
                        new ErrorFactory(
                                context13,
                                8
                        )
                );
            case 27:
                AdFormatConfig adFormatConfig5 = (AdFormatConfig) instanceFactory2.instance;
                TimeSource t2 = (TimeSource) dependency.get();
                adFormatConfig5.getClass();
                t2.getClass();
                return new TimeSourceComponent(t2, 8);
            default:
                // Any index not listed above, including negatives and values over 27, builds a
                // SignalComponent from the executor instance and the provided SignalHolder.
                return new SignalComponent((ExecutorService) instanceFactory2.instance, (SignalHolder) dependency.get());
        }
    }
}
