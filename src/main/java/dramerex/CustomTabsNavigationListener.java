/*
 * Records a Custom Tabs navigation event code on the current trace's request info. When no trace
 * is active on the thread, a handler is created through the host's request factory with fresh
 * trace metadata; otherwise TraceManager.startTrace supplies it. Both branches wrap the write in
 * the same error routing, which reports, classifies, wraps and closes the handler with the error.
 * A successful write closes the handler normally. sneakyThrow lets checked throwables leave a
 * method that declares none.
 */
package dramerex;

import app.core.CallContext;
import app.core.Decoder;
import app.core.DeviceUtils;
import app.core.PassThroughException;
import app.core.WrappableException;

import java.util.concurrent.CancellationException;

public final class CustomTabsNavigationListener extends DeviceUtils {
   public final CustomTabsSessionConnection host;

   public CustomTabsNavigationListener(CustomTabsSessionConnection host) {
      this.host = host;
   }

   @Override
   public final void onNavigationEvent(int navigationEvent) {
      try {
         AdRequestFactory requestFactory = this.host.listener;
         CuiName cuiName = CuiName.CUI_NAME_CUSTOM_TABS_NAVIGATION_EVENT;
         // Fresh, empty metadata objects are built on every event but used only in the no-trace
         // branch.
         TraceMetaSet traceMeta = new TraceMetaSet(new PublisherRequestTraceMeta(), new InternalRequestTraceMeta(), new RenderTraceMeta(), new AdSessionSettings());
         CallContext context = CallContext.EMPTY;
         // No trace is active on this thread: open one through the request factory.
         if (TraceManager.getThreadState().currentTrace == null) {
            AdLoadErrorHandler handler = AdRequestFactory.createHandler(requestFactory, cuiName, context, traceMeta);
            try {
               TraceManager.getCurrentTrace().getRequestInfo().navigationEvent = navigationEvent;
            } catch (Throwable error) {
               try {
                  // onError sees every error, and a PassThroughException then leaves unchanged
                  // without onFailure. Wrappable and cancellation errors are wrapped without
                  // onFailure, and a FatalException gets onFailure and is rethrown as is. For
                  // example, an IllegalStateException gets onError and onFailure and leaves as a
                  // WrappedThrowableException.
                  handler.onError(error);
                  if (error instanceof PassThroughException) {
                     throw error;
                  }
                  if (!(error instanceof WrappableException) && !(error instanceof CancellationException)) {
                     handler.onFailure(error);
                  }
                  if (error instanceof WrappableException) {
                     throw new CancellationWrapper2((WrappableException) error);
                  }
                  if (error instanceof CancellationException) {
                     throw new CancellationWrapper((CancellationException) error);
                  }
                  if (error instanceof FatalException) {
                     throw error;
                  }
                  throw new WrappedThrowableException(error);
               } catch (Throwable rethrown) {
                  try {
                     throw rethrown;
                  } finally {
                     Decoder.closeFinally(handler, rethrown);
                  }
               }
            }
            // Reached only after a successful write, because every catch path rethrows.
            handler.close();
            return;
         }
         // A trace already exists on this thread, so startTrace supplies the handler instead of
         // the request factory. The error routing below matches the branch above.
         AdLoadErrorHandler handler = TraceManager.startTrace(cuiName, context, true);
         try {
            TraceManager.getCurrentTrace().getRequestInfo().navigationEvent = navigationEvent;
         } catch (Throwable error) {
            try {
               handler.onError(error);
               if (error instanceof PassThroughException) {
                  throw error;
               }
               if (!(error instanceof WrappableException) && !(error instanceof CancellationException)) {
                  handler.onFailure(error);
               }
               if (error instanceof WrappableException) {
                  throw new CancellationWrapper2((WrappableException) error);
               }
               if (error instanceof CancellationException) {
                  throw new CancellationWrapper((CancellationException) error);
               }
               if (error instanceof FatalException) {
                  throw error;
               }
               throw new WrappedThrowableException(error);
            } catch (Throwable rethrown) {
               try {
                  throw rethrown;
               } finally {
                  Decoder.closeFinally(handler, rethrown);
               }
            }
         }
         handler.close();
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * The cast to T is erased at run time, so the original throwable is thrown unchanged. The
    * RuntimeException return type only lets callers write throw sneakyThrow(...).
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
