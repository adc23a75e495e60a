/*
 * Zero-argument function that builds a new JsSession on each invoke from the listener's value
 * holder, the stored WebView and the enabled flag.
 */
package dramerex;

import android.webkit.WebView;

import app.core.ArityFunction;
import app.core.Initializer;

public final class WebViewFactory extends ArityFunction implements Initializer {
    public final Listener listener;
    public final WebView webView;
    public final boolean enabled;

    public WebViewFactory(Listener listener, WebView webView, boolean enabled) {
        super(0);
        this.listener = listener;
        this.webView = webView;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        // Read at each call, so a holder replaced after construction is the one used.
        DynamicValueHolder jsSessionProxy = listener.valueHolder;
        return new JsSession(jsSessionProxy, this.webView, this.enabled);
    }
}
