/*
 * Creates three thread pools sized from the processor count and wraps each one in an
 * ExecutorDispatcher. Two more dispatcher fields reuse these executors instead of owning pools.
 * All pools share one ten-second keep-alive, set once in the static initializer. The constructor
 * does all the setup, so every dispatcher is ready as soon as the object exists.
 */
package dramerex;

import app.core.DebugSettings;
import core.ExecutorDispatcher;
import core.TimeSpan;
import core.TimeUnitType;

import java.util.concurrent.ThreadPoolExecutor;

public final class ThreadPoolManager {
    public static final int PRIORITY_NONE;
    public static final long KEEP_ALIVE_TIME;
    public final InitConfigHolder initConfigHolder;
    public final DynamicValueHolder defaultPool;
    public final ExecutorDispatcher defaultDispatcher;
    public final ExecutorDispatcher backgroundDispatcher;
    public final DynamicValueHolder loadPool;
    public final ExecutorDispatcher loadDispatcher;
    public final DynamicValueHolder webViewInitPool;
    public final ExecutorDispatcher webViewInitDispatcher;
    public final ExecutorDispatcher webViewDispatcher;

    static {
        PRIORITY_NONE = 0;
        int zero = TimeSpan.ZERO;
        KEEP_ALIVE_TIME = DebugSettings.durationOf(10, TimeUnitType.SECONDS);
    }

    public ThreadPoolManager(final InitConfigHolder initConfigHolder) {
        // Throws NullPointerException at once when the holder is null.
        initConfigHolder.getClass();
        this.initConfigHolder = initConfigHolder;
        // Clamps the core count to the range 2 to 10: one core gives 2, four give 4 and sixteen
        // give 10.
        int poolSize = Math.max(2, Math.min(10, Runtime.getRuntime().availableProcessors()));
        long keepAlive = ThreadPoolManager.KEEP_ALIVE_TIME;
        defaultPool = Logger3.createPool(poolSize, "", keepAlive);
        ThreadPoolExecutor defaultExecutor = (ThreadPoolExecutor) defaultPool.value;
        defaultDispatcher = new ExecutorDispatcher(defaultExecutor);
        // This is the same dispatcher object, so background work runs on the default pool.
        backgroundDispatcher = defaultDispatcher;
        // The Load and WebViewInit pools clamp to the range 2 to 5 instead, so eight cores give 5.
        loadPool = Logger3.createPool(Math.max(2, Math.min(5, Runtime.getRuntime().availableProcessors())), "Load", keepAlive);
        ThreadPoolExecutor loadExecutor = (ThreadPoolExecutor) loadPool.value;
        loadDispatcher = new ExecutorDispatcher(loadExecutor);
        webViewInitPool = Logger3.createPool(Math.max(2, Math.min(5, Runtime.getRuntime().availableProcessors())), "WebViewInit", keepAlive);
        ThreadPoolExecutor webViewInitExecutor = (ThreadPoolExecutor) webViewInitPool.value;
        webViewInitDispatcher = new ExecutorDispatcher(webViewInitExecutor);
        // An alias of the WebViewInit dispatcher, with no pool of its own.
        webViewDispatcher = webViewInitDispatcher;
    }
}
