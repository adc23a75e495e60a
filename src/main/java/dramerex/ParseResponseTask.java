/*
 * A no-argument lambda whose kind picks one of four tasks over two untyped arguments. Kind 0
 * builds an AppComponent from an Application and a weakly held Context. Kind 1 releases every slot
 * of a JsSession and schedules a WebMessageCleanupTask on a new Timer one second later. Kind 2
 * binds a View to an AdSlot, and any other kind parses an ad response JSON into a SignalRequest
 * inside a trace. Any throwable escaping the work is rethrown unchanged through sneakyThrow, so
 * checked exceptions pass out undeclared.
 */
package dramerex;

import android.app.Application;
import android.content.Context;
import android.view.View;

import app.core.AdWrapper;
import app.core.AppUtils;
import app.core.ContextHolder;
import app.core.CoroutineUtils;
import app.core.Decoder;
import app.core.Defaults;
import app.core.ElementList;
import app.core.Indices;
import app.core.Initializer;
import app.core.JsonValue;
import app.core.Lambda;
import app.core.OperationTimeoutException;
import app.core.ParseContext;
import app.core.PassThroughException;
import app.core.SdkInstances;
import app.core.TraceOptions;
import app.core.Unit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CancellationException;

public final class ParseResponseTask extends Lambda implements Initializer {
   // Selects which task invoke() runs.
   public final int kind;
   /**
    * Untyped; each kind casts both arguments to its own types, so callers must pair kind and
    * argument types or get ClassCastException.
    */
   public final Object firstArg;
   public final Object secondArg;

   public ParseResponseTask(int kind, Object firstArg, Object secondArg) {
      super(0);
      this.kind = kind;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
   }

   @Override
   public final Object invoke() {
      try {
         Unit unit = Unit.INSTANCE;
         Object second = this.secondArg;
         Object first = this.firstArg;
         int kind = this.kind;
         if (kind != 0) {
            if (kind != 1) {
               if (kind != 2) {
                  ContextHolder response = (ContextHolder)first;
                  ParseContext parseContext = (ParseContext)second;
                  // The trace is opened before parsing; it is closed after the try on success, or
                  // through Decoder.closeWithCause on any failure.
                  AdLoadErrorHandler trace = TraceManager.startTrace(CuiName.CUI_NAME_ADREQUEST_PARSERESPONSE, TraceOptions.DEFAULT, true);
                  SignalRequest request;
                  try {
                     // An empty "responses" array leaves firstResponse null, which then gives no
                     // configurations and a null common section.
                     ElementList responses = response.getArray("responses");
                     boolean empty = responses.items.isEmpty();
                     int actionIndex = 0;
                     ContextHolder firstResponse;
                     if (!empty) {
                        // Only the first entry of "responses" is read; any further entries are
                        // ignored.
                        firstResponse = ((JsonValue)responses.items.get(0)).asObject();
                     } else {
                        firstResponse = null;
                     }

                     ElementList adConfigs;
                     if (firstResponse != null) {
                        adConfigs = firstResponse.getArray("ad_configs");
                     } else {
                        adConfigs = null;
                     }

                     ArrayList configurations = new ArrayList();
                     if (adConfigs != null) {
                        ArrayList configItems = adConfigs.items;
                        int configCount = configItems.size();
                        int configIndex = 0;
                        int position = 0;
                        // Each config gets its zero-based position in the JSON array, counting
                        // entries that fail to parse, so indexes match the JSON rather than the
                        // result list.
                        while (position < configCount) {
                           Object item = configItems.get(position);
                           position++;
                           int nextConfigIndex = configIndex + 1;
                           // A negative index means the counter wrapped past Integer.MAX_VALUE,
                           // and the loop stops by throwing.
                           if (configIndex < 0) {
                              Indices.throwIndexOverflow();
                              throw null;
                           }

                           JsonValue configValue = (JsonValue)item;
                           configValue.getClass();
                           List adapterClasses = AdConfiguration.customEventAdapterClasses;
                           AdConfiguration configuration = AppUtils.parseAdConfiguration(configValue.asObject(), configIndex, parseContext);
                           // Configs that parse to null are dropped without error.
                           if (configuration != null) {
                              configurations.add(configuration);
                           }

                           configIndex = nextConfigIndex;
                        }
                     }

                     // With no first response, null is passed, leaving the fallback to
                     // parseCommonConfig.
                     CommonConfig common = Defaults.parseCommonConfig(firstResponse != null ? firstResponse.getMember("common") : null);
                     // "actions" is read from the top-level object, not from the first response as
                     // the ad configs are.
                     JsonValue actionsValue = response.getElement("actions");
                     ElementList actionList;
                     if (actionsValue != null) {
                        actionList = actionsValue.asList();
                     } else {
                        actionList = null;
                     }

                     ArrayList actions = new ArrayList();
                     // Actions get the same index counting and null-dropping as configs, though
                     // parseAction receives only the object, not the index.
                     if (actionList != null) {
                        ArrayList actionItems = actionList.items;
                        int actionCount = actionItems.size();
                        int actionPosition = 0;
                        while (actionPosition < actionCount) {
                           Object item = actionItems.get(actionPosition);
                           actionPosition++;
                           int nextActionIndex = actionIndex + 1;
                           if (actionIndex < 0) {
                              Indices.throwIndexOverflow();
                              throw null;
                           }

                           JsonValue actionValue = (JsonValue)item;
                           actionValue.getClass();
                           Action action = CoroutineUtils.parseAction(actionValue.asObject());
                           if (action != null) {
                              actions.add(action);
                           }

                           actionIndex = nextActionIndex;
                        }
                     }

                     request = new SignalRequest(configurations, common, actions);
                  } catch (Throwable error) {
                     // Records the failure on the trace and maps it to the SDK's exception types.
                     try {
                        trace.markFailed(error);
                        // PassThroughException is rethrown as is, without logging or wrapping.
                        if (error instanceof PassThroughException) {
                           throw error;
                        }

                        // Timeouts and cancellations are marked failed on the trace but not passed
                        // to logError.
                        if (!(error instanceof OperationTimeoutException) && !(error instanceof CancellationException)) {
                           trace.logError(error);
                        }

                        // Each is wrapped in its own type: OperationTimeoutException in
                        // CancellationWrapper2, CancellationException in CancellationWrapper.
                        if (error instanceof OperationTimeoutException) {
                           throw new CancellationWrapper2((OperationTimeoutException)error);
                        }

                        if (error instanceof CancellationException) {
                           throw new CancellationWrapper((CancellationException)error);
                        }

                        // FatalException passes through unchanged; anything else becomes
                        // WrappedThrowableException.
                        if (error instanceof FatalException) {
                           throw error;
                        }

                        throw new WrappedThrowableException(error);
                     } catch (Throwable failure) {
                        try {
                           throw failure;
                        } finally {
                           Decoder.closeWithCause(trace, failure);
                        }
                     }
                  }

                  // Reached only on success, since every catch path throws.
                  trace.close();
                  return request;
               } else {
                  ((AdSlot)first).bindView((View) second);
                  return unit;
               }
            } else {
               JsSession session = (JsSession)first;
               AdWrapper wrapper = (AdWrapper)second;
               // Every slot is released before cleanup is scheduled.
               for (AdSlot slot : (Collection<AdSlot>) session.slots.values()) {
                  slot.release();
               }

               Timer timer = new Timer();
               // A new Timer is made on each call and handed to the task along with the session
               // and wrapper; the delay is 1000 ms.
               timer.schedule(new WebMessageCleanupTask(session, wrapper, timer), 1000L);
            }

            return unit;
         } else {
            InstanceFactory instances = SdkInstances.current;
            // The Context is held only through a WeakReference; the Application fills two
            // constructor parameters.
            WeakReference reference = new WeakReference((Context)first);
            Application application = (Application)second;
            return new AppComponent(application, application, reference);
         }
      } catch (Throwable thrown) {
         // Exceptions from every kind, including the mapped parse failures, are rethrown here
         // unchanged.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Erasure makes the cast unchecked, so the original throwable leaves as is, and the declared
      // return type lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
