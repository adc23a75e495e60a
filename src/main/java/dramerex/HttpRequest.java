/*
 * Immutable description of an HTTP request that toRequest turns into an OutgoingRequest. The URL
 * is reparsed from its string form, the optional body is wrapped as bytes, and every header is
 * checked before it is added.
 */
package dramerex;

import app.core.ByteArrayBody;
import app.core.CoreUtils;
import app.core.HeaderListBuilder;
import app.core.OutgoingRequest;
import app.core.OutgoingRequestBuilder;
import app.core.RangeChecks;
import app.core.RequestSettings;
import app.core.UrlBuilder;

import java.net.URL;
import java.util.Map;
import java.util.Set;

public final class HttpRequest {
    public final byte[] body;
    public final EventRequest bodyPolicy;
    public final Map headers;
    public final String method;
    public final RequestSettings requestSettings;
    public final URL url;

    public HttpRequest(URL url, String method, Map headers, byte[] body, EventRequest bodyPolicy, RequestSettings requestSettings) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.bodyPolicy = bodyPolicy;
        this.requestSettings = requestSettings;
    }

    public final OutgoingRequest toRequest() {
        OutgoingRequestBuilder builder = new OutgoingRequestBuilder();
        String httpUrl = this.url.toString();
        UrlBuilder urlBuilder = new UrlBuilder();
        ByteArrayBody requestBody = null;
        // The URL is parsed from its string form, so anything URL.toString produces must parse
        // here.
        urlBuilder.parse(null, httpUrl);
        builder.url = urlBuilder.build();
        byte[] body = this.body;
        // A null body leaves requestBody null, so the method is set with no body.
        if (body != null) {
            int length = body.length;
            // The whole array is used, offset 0 and count equal to its length. For example, a
            // 12-byte body checks (12, 0, 12) and passes.
            RangeChecks.checkOffsetAndCount(body.length, 0, length);
            requestBody = new ByteArrayBody(length, body);
        }
        builder.method(this.method, requestBody);
        // Header keys and values are cast to String, so any other type in the map throws
        // ClassCastException. The name is checked before the value for each pair.
        for (Map.Entry addHeader : (Set<Map.Entry>) this.headers.entrySet()) {
            String key = (String) addHeader.getKey();
            String value = (String) addHeader.getValue();
            HeaderListBuilder builder2 = (HeaderListBuilder) builder.headers;
            CoreUtils.checkHeaderName(key);
            CoreUtils.checkHeaderValue(value, key);
            builder2.add(key, value);
        }
        return builder.build();
    }

    @Override
    public final String toString() {
        // The body, bodyPolicy and requestSettings are left out of the text.
        return "HttpRequest{method=" + this.method + ", url=" + this.url + ", headers=" + this.headers + '}';
    }
}
