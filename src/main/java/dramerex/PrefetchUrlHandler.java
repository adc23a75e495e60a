/*
 * Handles response headers by reading a configurable resource-URL header, dropping blank entries,
 * and passing the remaining URLs to WebViewProfileManager for prefetching. It suspends only if
 * that prefetch does.
 */
package dramerex;

import dramerex.ClockHolder;
import app.core.Continuation;
import app.core.ContinuationImpl;
import app.core.CoroutineSingletons;
import app.core.StringUtils;
import app.core.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PrefetchUrlHandler implements ClockHolder {
    public final WebViewProfileManager uploader;
    public final CsrbConfig config;

    public PrefetchUrlHandler(WebViewProfileManager webViewProfileManager, CsrbConfig csrbConfig) {
        this.uploader = webViewProfileManager;
        this.config = csrbConfig;
    }

    @Override
    public final Object handleHeaders(Map map, Continuation continuation) {
        // The header name comes from a config flag with a built-in default; a missing header skips
        // all work.
        List list = (List) map.get((String) this.config.getFlagValue("gads:webview_prefetch_resource_url_header", "X-Afma-Creative-Resource-Urls", AdExperimentFlags.DEFAULT_VALUE));
        if (list != null) {
            ArrayList arrayList = new ArrayList();
            // E.g. values ["a", " ", ""] leave only ["a"]; every value is cast to String.
            for (Object obj : list) {
                if (!StringUtils.isBlank((String) obj)) {
                    arrayList.add(obj);
                }
            }
            if (!arrayList.isEmpty()) {
                Object result = WebViewProfileManager.prefetchResources(this.uploader, arrayList, (ContinuationImpl) continuation);
                // Returning the marker lets the caller suspend until prefetching completes; any
                // other result is replaced by Unit.
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
