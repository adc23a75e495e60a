/*
 * Invokes the reflected target method once, caches its Long result in a static field shared by all
 * instances, and writes that value into a SignalsProto builder on every call, setting presence bit
 * 0x100000.
 */
package dramerex;

import app.core.SignalsBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CachedLongWriter extends ReflectiveInvoker {
   public static volatile Long cachedLong;
   public static final Object cacheLock = new Object();

   public CachedLongWriter(String className, String methodName, SignalsBuilder methodParams, DexFallbackLoader staticMethodInvocation, EventTrace eventTrace) {
      super(className, methodName, methodParams, staticMethodInvocation, eventTrace);
   }

   @Override
   public final void invokeTarget(Method targetMethod, SignalsBuilder builderWrapper) throws IllegalAccessException, InvocationTargetException {
      // The volatile field is checked outside and again inside the lock, so concurrent first calls
      // invoke the target only once. A null result leaves the cache empty, and the next call
      // invokes the target again.
      if (cachedLong == null) {
         Object lock = cacheLock;
         synchronized (lock) {
            if (cachedLong == null) {
               Long value = (Long) targetMethod.invoke("", null);
               cachedLong = value;
            }
         }
      }

      // When nothing is cached, the builder is left unchanged.
      synchronized (builderWrapper) {
         if (cachedLong != null) {
            long value = cachedLong;
            builderWrapper.ensureMutable();
            SignalsProto proto = (SignalsProto) builderWrapper.instance;
            SignalsProto.setBitField0(proto, SignalsProto.getBitField0(proto) | 0x100000);
            SignalsProto.setCachedValue(proto, value);
         }
      }
   }
}
