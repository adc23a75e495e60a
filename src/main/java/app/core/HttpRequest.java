/*
 * Request value whose URL, method, headers, body and tags are fixed at construction, while
 * cacheControl is a mutable field the constructor leaves null. newBuilder copies these values into
 * a StorageMounts for editing, and toString renders them as a one-line summary.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpRequest {
    public CachePolicy cacheControl;
    public final HeaderList headers;
    public final RequestPayload body;
    public final String method;
    public final Map tags;
    public final RequestUrl url;

    public HttpRequest(RequestUrl url, String method, HeaderList headers, RequestPayload body, Map tags) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.tags = tags;
    }

    public final StorageMounts newBuilder() {
        StorageMounts storageMounts = new StorageMounts(0);
        storageMounts.tags = new LinkedHashMap();
        storageMounts.url = this.url;
        storageMounts.method = this.method;
        storageMounts.body = this.body;
        Map map = this.tags;
        // Tags are copied into a new LinkedHashMap, so edits to the builder's map do not reach
        // this request's map; an empty map gets a fresh empty one.
        storageMounts.tags = map.isEmpty() ? new LinkedHashMap() : new LinkedHashMap(map);
        storageMounts.headers = this.headers.toBuilder();
        return storageMounts;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Request{method=");
        sb.append(this.method);
        sb.append(", url=");
        sb.append(this.url);
        HeaderList headerList = this.headers;
        int size = headerList.size();
        if (size != 0) {
            sb.append(", headers=[");
            BaseIterator iterator = (BaseIterator) headerList.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int nextIndex = index + 1;
                // index only turns negative after int overflow, which is routed to
                // throwIndexOverflow.
                if (index >= 0) {
                    ValuePair pair = (ValuePair) next;
                    String name = (String) pair.first;
                    String value = (String) pair.second;
                    // A separator precedes every header except the first.
                    if (index > 0) {
                        sb.append(", ");
                    }
                    sb.append(name);
                    sb.append(':');
                    sb.append(value);
                    index = nextIndex;
                } else {
                    CollectionHelper.throwIndexOverflow();
                    throw null;
                }
            }
            sb.append(']');
        }
        Map map = this.tags;
        if (!map.isEmpty()) {
            sb.append(", tags=");
            sb.append(map);
        }
        sb.append('}');
        String result = sb.toString();
        return result;
    }
}
