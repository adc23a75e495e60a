/*
 * Dispatchable that, when handled, runs a DispatchBlock in its ExecutionScope against the web view
 * currently held by the AdPresenter, passing suspension through to the caller.
 */
package dramerex;

import app.core.DebugSettings;
import app.core.Dispatchable;
import app.core.DispatchBlock;
import app.core.ExecutionScope;

import app.core.iv;
import app.core.pu;

import java.util.Map;

public final class ContextualDispatcher implements Dispatchable {
   public final ExecutionScope scope;
   public final EventHandler handler;
   public final AdPresenter holder;

   public ContextualDispatcher(ExecutionScope scope, AdPresenter holder, EventHandler handler) {
      scope.getClass();
      holder.getClass();
      handler.getClass();
      this.scope = scope;
      this.holder = holder;
      this.handler = handler;
   }

   @Override
   public final Object handle(WebViewWrapper webView, Map params, pu continuation) {
      // The webView argument is ignored; if the presenter's reference is empty, the block is
      // skipped and handle returns immediately.
      WebViewWrapper currentWebView = (WebViewWrapper)this.holder.webViewReference.get();
      if (currentWebView != null) {
         Object outcome = DebugSettings.runInScope(this.scope, new DispatchBlock(this, currentWebView, null, 17), continuation);
         // Only a suspended outcome is passed back; a completed outcome is replaced by c.sz1.a.
         if (outcome == iv.COROUTINE_SUSPENDED) {
            return outcome;
         }
      }

      return c.sz1.a;
   }

   @Override
   public final int getType() {
      return 46;
   }
}
