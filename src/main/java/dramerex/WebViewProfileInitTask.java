/*
 * When run, reads a boolean flag from AdContext, defaulting to true, and if it is set starts an
 * AdsCoroutine for the profile manager on that manager's mainScope with the default dispatcher.
 * run does not wait for that work and returns c.sz1.a straight away.
 */
package dramerex;

import app.core.CoroutineBlock;
import app.core.DebugSettings;
import app.core.DispatcherSource;
import app.core.SuspendTask;
import app.core.TaskHolder;

public final class WebViewProfileInitTask implements SuspendTask {
    public final AdContext adContext;
    public final WebViewProfileManager profileManager;

    public WebViewProfileInitTask(WebViewProfileManager profileManager, AdContext adContext) {
        // getClass throws NullPointerException on a null argument, so construction fails before
        // any field is set.
        profileManager.getClass();
        adContext.getClass();
        this.profileManager = profileManager;
        this.adContext = adContext;
    }

   @Override
   public final Object run(c.pu continuation) {
      AdContext context = this.adContext;
      // Launches the profile optimization only when the flag is enabled
      context.getClass();
      if ((Boolean)context.getFlag("gads:webview_optimize_profile:enabled", true, FlagKeys.BOOLEAN)) {
         WebViewProfileManager manager = this.profileManager;
         TaskHolder scope = manager.mainScope;
         AdsCoroutine task = new AdsCoroutine(manager, null, 27);
         scope.getClass();
         CoroutineBlock block = new CoroutineBlock(task, null);
         DebugSettings.launch(scope, DispatcherSource.DEFAULT, null, block, 2);
      }

      return c.sz1.a;
   }
}
