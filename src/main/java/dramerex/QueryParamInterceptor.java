/*
 * Rewrites each outgoing request URL before passing it down the chain. The settings placeholder is
 * replaced by the request's fallback value, the primary and secondary parameters are appended, and
 * the fallback is appended as well when the checked parameter is still absent. The rebuilt request
 * then replaces the original for the rest of the chain.
 */
package dramerex;

import android.net.Uri;

import app.core.HttpRequestBuilder;
import app.core.HttpResponse;
import app.core.InterceptorChain;
import app.core.RequestInterceptor;
import app.core.StringOps;

public final class QueryParamInterceptor implements RequestInterceptor {
    public final EventRequest params;
    public final CsrbConfig settings;

    public QueryParamInterceptor(EventRequest eventRequest, CsrbConfig csrbConfig) {
        eventRequest.getClass();
        csrbConfig.getClass();
        this.params = eventRequest;
        this.settings = csrbConfig;
    }

    @Override
    public final HttpResponse intercept(InterceptorChain chain) {
        String requestUrl = chain.request.httpUrl.url;

        String placeholder = this.settings.getUrlPlaceholder();
        EventRequest request = this.params;
        Uri.Builder builder = Uri.parse(StringOps.replace(requestUrl, placeholder, request.fallbackParam)).buildUpon()
                .appendQueryParameter("", request.primaryParam)
                .appendQueryParameter("", request.secondaryParam);

        // The fallback is appended only when the checked parameter is still absent after the first
        // two appends, so this step adds it at most once.
        if (builder.build().getQueryParameter("") == null) {
            builder.appendQueryParameter("", request.fallbackParam);
        }
        Uri uri = builder.build();

        HttpRequestBuilder requestBuilder = chain.request.newBuilder();
        String uriString = uri.toString();
        // getClass() is only a null check on the rebuilt URL string.
        uriString.getClass();
        requestBuilder.url(uriString);

        // Later interceptors see the rewritten URL, and the response comes back unchanged.
        return chain.proceed(requestBuilder.build());
    }
}
