/*
 * Adapts a NativeJsBridge to the ClickTrackingProvider interface by forwarding each call to that
 * bridge.
 */
package dramerex;

import app.core.AdDataSource;
import app.core.ClickTrackingProvider;
import app.core.ContextHolder;
import app.core.Continuation;
import app.core.ContinuationImpl;
import app.core.ContinuationImpl2;
import app.core.CoroutineSingletons;
import app.core.Unit;

public final class DelegatingSession implements ClickTrackingProvider {
   public final NativeJsBridge source;

   public DelegatingSession(NativeJsBridge nativeJsBridge) {
      this.source = nativeJsBridge;
   }

   @Override
   public final AdDataSource getSession() {
      WebViewWrapper messenger = this.source.jsMessenger;
      // Fails with NullPointerException when the bridge has no jsMessenger, before the data source
      // is read.
      messenger.getClass();
      return messenger.getDataSource();
   }

   @Override
   public final Object sendMessage(ContextHolder holder, Continuation continuation) {
      Object outcome = this.source.sendMessage(holder, continuation);
      // The suspended marker is passed through unchanged so the caller suspends. Any other outcome
      // is dropped and Unit.INSTANCE is returned instead; handleEvent does the same.
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
   }

   @Override
   public final Object handleEvent(ContinuationImpl2 block) {
      Object outcome = this.source.handleEvent(block);
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
   }

   @Override
   public final Object invokeJs(String method, String argument, ContinuationImpl continuation) {
      // Unlike the two methods above, this returns the delegate's result as is.
      return this.source.invokeJs(method, argument, continuation);
   }
}
