/*
 * Runs one of two suspendable bodies, picked by kind. Kind 0 reads the default WebView user agent
 * under a trace, then releases the UserAgentProvider's loading state. It then launches a
 * LaunchBlock carrying the result on the given TaskHolder and returns the agent string. Any other
 * kind submits an UpdateEvent built from the payload to an AdRequestHandler. invoke builds a fresh
 * instance bound to the given continuation and runs its body at once.
 */
package dramerex;

import android.webkit.WebSettings;

import core.AbortSignal;
import core.CloseUtils;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import core.EmptyTraceContext;
import app.core.Function1;
import core.LaunchBlock;
import core.LaunchContext;
import core.Launcher;
import core.PropertyChecks;
import core.RethrownError;
import app.core.TaskHolder;
import app.core.Unit;
import core.UpdatePayload;
import core.WrappedBlock;

import java.util.concurrent.CancellationException;

public final class WebViewUserAgentLoader extends ContinuationImpl2 implements Function1 {
   /**
    * Selects the body, 0 for the user agent and anything else for the update event, and first and
    * second are cast to match.
    */
   public final int kind;
   public final Object first;
   public final Object second;

   public WebViewUserAgentLoader(Object first, Object second, Continuation $completion, int kind) {
      super(1, $completion);
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke(Object p1) {
      switch (this.kind) {
         case 0: {
            Continuation continuation = (Continuation) p1;
            // Returns whatever the new instance's body returns, which here is the user agent
            // string.
            return new WebViewUserAgentLoader((UserAgentProvider) this.first, (TaskHolder) this.second, continuation, 0).invokeSuspend(Unit.INSTANCE);
         }
         default: {
            Continuation continuation = (Continuation) p1;
            // The update body's result is dropped, and Unit is returned.
            WebViewUserAgentLoader loader = new WebViewUserAgentLoader((AdRequestHandler) this.first, (UpdatePayload) this.second, continuation, 1);
            Unit unit = Unit.INSTANCE;
            loader.invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      try {
         switch (this.kind) {
            case 0: {
               CoroutineUtils.throwOnFailure($result);
               // Reads the WebView user agent inside a trace; the provider's loading state is released on every path.
               UserAgentProvider provider;
               AdLoadErrorHandler trace;
               try {
                  provider = (UserAgentProvider) this.first;
                  AdRequestFactory traceCreator = provider.rootTraceCreator;
                  // An unset rootTraceCreator throws, and the catch below then releases the
                  // loading state before the failure propagates.
                  if (traceCreator == null) {
                     PropertyChecks.throwUninitialized("rootTraceCreator");
                     throw null;
                  }
                  CuiName cuiName = CuiName.CUI_NAME_WEBVIEW_USER_AGENT;
                  EmptyTraceContext traceContext = EmptyTraceContext.INSTANCE;
                  TraceMetaSet metaSet = new TraceMetaSet(new PublisherRequestTraceMeta(), new InternalRequestTraceMeta(), new RenderTraceMeta(), new AdSessionSettings());
                  // With no active trace, a new trace is created through the trace creator.
                  // Otherwise TraceManager.startTrace is used instead.
                  if (TraceManager.getInstance().activeTrace == null) {
                     trace = AdRequestFactory.createTrace(traceCreator, cuiName, traceContext, metaSet);
                  } else {
                     trace = TraceManager.startTrace(cuiName, traceContext, true);
                  }
               } catch (Throwable e) {
                  ((UserAgentProvider) this.first).loadingState.markDone();
                  throw e;
               }
               String defaultUserAgent;
               try {
                  defaultUserAgent = WebSettings.getDefaultUserAgent(provider.context);
               } catch (Throwable e) {
                  try {
                     // Every failure is recorded on the trace. RethrownError then leaves
                     // unchanged, and abort and cancellation are wrapped without being reported.
                     // DeserializationException is reported and rethrown as is, and anything else
                     // is reported and wrapped in WrappedThrowableException.
                     trace.recordError(e);
                     if (e instanceof RethrownError) {
                        throw e;
                     }
                     if (!(e instanceof AbortSignal) && !(e instanceof CancellationException)) {
                        trace.reportError(e);
                     }
                     if (e instanceof AbortSignal) {
                        throw new AbortedException((AbortSignal) e);
                     }
                     if (e instanceof CancellationException) {
                        throw new CancelledException((CancellationException) e);
                     }
                     if (e instanceof DeserializationException) {
                        throw e;
                     }
                     throw new WrappedThrowableException(e);
                  } catch (Throwable failure) {
                     try {
                        // The trace is closed with the failure attached before the failure
                        // propagates, and the loading state is released on the way out whatever
                        // closing throws.
                        CloseUtils.closeFinally(trace, failure);
                        throw failure;
                     } catch (Throwable closeFailure) {
                        ((UserAgentProvider) this.first).loadingState.markDone();
                        throw closeFailure;
                     }
                  }
               }
               try {
                  // On success the trace is closed before the loading state is released, and a
                  // failure to close still releases it.
                  trace.close();
               } catch (Throwable e) {
                  ((UserAgentProvider) this.first).loadingState.markDone();
                  throw e;
               }
               ((UserAgentProvider) this.first).loadingState.markDone();
               TaskHolder taskHolder = (TaskHolder) this.second;
               // The launch is not awaited, so the user agent is returned while the block may
               // still be running.
               LaunchBlock block = new LaunchBlock((UserAgentProvider) this.first, defaultUserAgent, null, 3);
               Launcher.launch(taskHolder, LaunchContext.INSTANCE, null, new WrappedBlock(block, null), 2);
               return defaultUserAgent;
            }
            default:
               CoroutineUtils.throwOnFailure($result);
               ((AdRequestHandler) this.first).submit(new UpdateEvent((UpdatePayload) this.second));
               return Unit.INSTANCE;
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable, checked or not, is
      // thrown as is, and the method never returns.
      throw (T) thrown;
   }
}
