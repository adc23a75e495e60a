/*
 * WebView chrome callbacks for an ad page. When the page closes its window, the ad controller is
 * told. Console messages that are not null go into the InterceptHost's coroutine scope, popups
 * open in a fresh WebView with their own client, and every JavaScript alert, confirm and prompt is
 * logged and cancelled.
 */
package dramerex;

import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.core.CoreUtils;
import app.core.CoroutineBlock;
import app.core.PopupWebViewClient;

public final class AdWebChromeClient extends WebChromeClient {
    public final InterceptHost adSession;
    /**
     * Read once from the host at construction, so a later change to the host's field is not seen
     * here.
     */
    public final AdInspectorController adScope;

    public AdWebChromeClient(InterceptHost interceptHost) {
        this.adSession = interceptHost;
        this.adScope = interceptHost.inspectorController;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        // Only a WebViewWrapper with a non-null adController is acted on; any other WebView is
        // ignored.
        if (window instanceof WebViewWrapper) {
            WebViewWrapper host = (WebViewWrapper) window;
            BaseAdController baseAdController = host.adController;
            if (baseAdController != null) {
                baseAdController.onWindowClosed(3);
            }
        }
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A null message is treated as handled without launching anything; returning true in both
        // branches tells WebView the message was consumed.
        if (consoleMessage.message() == null) {
            return true;
        }
        CoreUtils.launch(this.adSession.coroutineScope, null, null, new CoroutineBlock(this, consoleMessage, null, 2), 3);
        return true;
    }

    @Override
    public final boolean onCreateWindow(WebView window, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The popup uses the opener's Context and gets its own client, so its navigation is
        // handled apart from the ad page.
        WebView newWebClient = new WebView(window.getContext());
        newWebClient.setWebViewClient(new PopupWebViewClient(this));
        // The platform supplies a WebViewTransport in resultMsg.obj; setting the new view there
        // and sending the message hands the popup back to the opener.
        Object transport = resultMsg.obj;
        ((WebView.WebViewTransport) transport).setWebView(newWebClient);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger3.log("JavaScript alert() ignored: ".concat(message), null);
        // Cancelling answers the page's call as dismissed, and returning true suppresses the
        // default dialog, so no UI is shown.
        result.cancel();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Logger3.log("JavaScript confirm() ignored: ".concat(message), null);
        // Cancelling makes confirm() report false to the page.
        result.cancel();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger3.log("JavaScript prompt() ignored: ".concat(message), null);
        // Cancelling makes prompt() report no input to the page.
        result.cancel();
        return true;
    }
}
