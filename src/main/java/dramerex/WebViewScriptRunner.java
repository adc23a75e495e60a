/*
 * Runnable that passes the stored WebView and script to WebNavigator.evaluateScript when run. The
 * navigator given to the constructor is not stored.
 */
package dramerex;

import android.webkit.WebView;

public final class WebViewScriptRunner implements Runnable {
    public final String script;
    public final WebView webView;

    public WebViewScriptRunner(WebNavigator navigator, WebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WebNavigator.evaluateScript(this.webView, this.script);
    }
}
