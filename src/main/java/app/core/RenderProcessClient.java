/*
 * Abstract base that extends the platform's WebView render-process client and adds no members.
 */
package app.core;

import android.webkit.WebViewRenderProcessClient;

public abstract class RenderProcessClient extends WebViewRenderProcessClient {
}
