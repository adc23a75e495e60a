/*
 * Builds the main-thread coroutine dispatcher once, in the static initializer, and exposes it as
 * MAIN_DISPATCHER. The factory list is fixed to a single MainDispatcherFactory and passes through
 * IteratorSequence, LazyIterable and Functional.toList. The first factory found leads to a
 * HandlerContext over a handler for the main Looper. When no factory or no main looper exists, a
 * warning is logged and MAIN_DISPATCHER stays null, so callers must handle null.
 */
package app.core;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherLoader {
    public static final HandlerContext MAIN_DISPATCHER;

    static {
        int cpu_count = ProcessorInfo.CPU_COUNT;
        String fastServiceLoader = null;
        try {
            // A SecurityManager may refuse the property read; the exception is swallowed and the
            // property is treated as absent.
            fastServiceLoader = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException securityException) {
        }
        if (fastServiceLoader != null) {
            Boolean.parseBoolean(fastServiceLoader);
        }

        Iterator services;
        try {
            services = Arrays.asList(new MainDispatcherFactory[]{new MainDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        IteratorSequence sequence = new IteratorSequence(2, services);
        Iterator iterator2 = ((Iterable) Functional.toList(new LazyIterable(sequence))).iterator();
        MainDispatcherFactory mainDispatcherFactory = null;
        if (iterator2.hasNext()) {
            mainDispatcherFactory = (MainDispatcherFactory) iterator2.next();
            // the first factory is kept, the remaining ones are only walked through
            while (iterator2.hasNext()) {
                iterator2.next();
            }
        }

        HandlerContext handlerContext = null;
        if (mainDispatcherFactory != null) {
            Looper looper = Looper.getMainLooper();
            if (looper != null) {
                handlerContext = new HandlerContext(HandlerCompat.createHandler(looper), false);
            } else {
                Log2.warn("The main looper is not available");
            }
        } else {
            Log2.warn("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        MAIN_DISPATCHER = handlerContext;
    }
}
