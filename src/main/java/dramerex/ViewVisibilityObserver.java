/*
 * Visibility listener that acts on an optional WebView controller while a boolean flag reads true.
 * It launches a job on the SDK scope with one lambda variant when the view becomes visible and
 * another when it is hidden. The flag is read again on every event, so a change applies from the
 * next event on.
 */
package dramerex;

import app.core.DebugSettings;
import app.core.EmptyContext;
import app.core.OptionalUtils;
import app.core.ScopedBlock;
import app.core.TaskHolder;
import app.core.Unit;
import app.core.VisibilityListener;

import java.util.Optional;

/**
 * Calls WebView onResume/onPause on visibility changes while the
 * gads:pause_webview_when_not_visible flag is on.
 *
 * @param webViewControllerProvider optional WebView controller to pause/resume.
 * @param sdkScope The SDK coroutine scope used to launch the async onResume/onPause calls.
 * @param flagSnapshotProvider To read the flag synchronously on each visibility change event.
 */
public final class ViewVisibilityObserver implements VisibilityListener {
  public ViewVisibilityObserver(
      Optional webViewControllerProvider, TaskHolder sdkScope, CsrbConfig flagSnapshotProvider) {
    webViewControllerProvider.getClass();
    sdkScope.getClass();
    flagSnapshotProvider.getClass();
    this.webViewControllerProvider = webViewControllerProvider;
    this.sdkScope = sdkScope;
    this.flagSnapshotProvider = flagSnapshotProvider;
  }

  @Override
  public final Unit onVisibilityChanged(boolean isVisible) {
    FlagSnapshot flagSnapshot = flagSnapshotProvider;
    flagSnapshot.getClass();
    // Boolean.TRUE is passed as the lookup's default value.
    Object objLookup = flagSnapshot.lookup(
        "gads:pause_webview_when_not_visible",
        Boolean.TRUE,
        FlagKeys.BOOLEAN_READER);
    boolean shouldPause = ((Boolean) objLookup).booleanValue();
    if (true == shouldPause) {
      WebViewController wc =
          (WebViewController) OptionalUtils.getOrNull(webViewControllerProvider);
      // An empty Optional means no controller, and the call returns without launching anything.
      if (wc != null) {
        EmptyContext dispatcher = EmptyContext.INSTANCE;
        TaskHolder scope = sdkScope;
        if (isVisible) {
          WebViewActionLambda onResumeLambda = new WebViewActionLambda(wc, null, 5);
          scope.getClass();
          // The visible and hidden branches differ only in the integer given to
          // WebViewActionLambda; the launch arguments are otherwise the same.
          DebugSettings.launch(
              scope,
              dispatcher,
              null,
              new ScopedBlock(onResumeLambda, null),
              2);
        } else {
          WebViewActionLambda onPauseLambda = new WebViewActionLambda(wc, null, 6);
          scope.getClass();
          DebugSettings.launch(
              scope,
              dispatcher,
              null,
              new ScopedBlock(onPauseLambda, null),
              2);
        }
      }
    }
    // Unit is returned whether or not a job was launched.
    return Unit.INSTANCE;
  }

  public final Optional webViewControllerProvider;
  public final CsrbConfig flagSnapshotProvider;
  public final TaskHolder sdkScope;
}
