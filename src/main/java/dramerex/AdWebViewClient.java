/*
 * Routes two WebView callbacks by a mode fixed at construction. Loss of the renderer process
 * always goes to the listener. In mode 0, DebugSettings.shouldOverride decides URL navigation,
 * while other modes fall back to the default WebViewClient answer.
 */
package dramerex;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.DebugSettings;

public final class AdWebViewClient extends WebViewClient {
    public final int mode;
    public final RenderProcessGoneListener listener;

    public AdWebViewClient(RenderProcessGoneListener renderProcessGoneListener, int mode) {
        this.mode = mode;
        this.listener = renderProcessGoneListener;
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // Both branches forward to the same listener, so the mode matters only for URL handling.
        switch (this.mode) {
            case 0:
                this.listener.onRenderProcessGone(webView, renderProcessGoneDetail);
                break;
            default:
                this.listener.onRenderProcessGone(webView, renderProcessGoneDetail);
                break;
        }
        // Returning true tells WebView that the loss was handled, so the framework keeps the app
        // process running.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        switch (this.mode) {
            case 0:
                // This older String overload and the request overload below reduce to the same
                // URL-string check, so both agree for a given URL.
                return DebugSettings.shouldOverride(str);
            default:
                return super.shouldOverrideUrlLoading(webView, str);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            case 0:
                return DebugSettings.shouldOverride(webResourceRequest.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }
}
