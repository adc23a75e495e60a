/*
 * Base callable that looks up a method by class and method name through DexFallbackLoader and
 * passes it, with the SignalsBuilder target, to the subclass's invokeTarget. The whole call runs
 * inside an EventTrace: start first, end on every path, and any error recorded before end.
 */
package dramerex;

import app.core.SignalsBuilder;
import app.core.TracedCallable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectiveInvoker implements TracedCallable {
    public final String className;
    public final String methodName;
    public final SignalsBuilder target;
    public final DexFallbackLoader methodResolver;
    public final EventTrace monitor;

    public ReflectiveInvoker(String className, String methodName, SignalsBuilder target, DexFallbackLoader dexFallbackLoader, EventTrace eventTrace) {
        this.className = className;
        this.methodName = methodName;
        this.target = target;
        this.methodResolver = dexFallbackLoader;
        this.monitor = eventTrace;
    }

    /**
     * Subclasses decide how the resolved method is called; reflective exceptions they throw
     * propagate out of call.
     */
    public abstract void invokeTarget(Method method, SignalsBuilder target) throws IllegalAccessException, InvocationTargetException;

    @Override // app.core.TracedCallable
    public final Object call() throws IllegalAccessException, InvocationTargetException {
        EventTrace eventTrace = this.monitor;
        try {
            eventTrace.start();
            Method fallbackMethod = this.methodResolver.findFallbackMethod(this.className, this.methodName);
            // When no method is found, nothing is invoked, but the trace still ends normally and
            // call returns null.
            if (fallbackMethod != null) {
                invokeTarget(fallbackMethod, this.target);
            }
        } catch (Throwable th) {
            // Record the failure, close the trace and rethrow.
            try {
                // The error is recorded before end runs in the finally block, so the trace ends
                // exactly once on the failure path too.
                eventTrace.recordError(th);
                throw th;
            } finally {
                eventTrace.end();
            }
        }
        eventTrace.end();
        return null;
    }
}
