/*
 * Mutable builder for HttpRequest: callers set URL, method, headers, body and query parameters,
 * and build2 merges the parameters into the URL. It starts as GET with no body, and the copy
 * constructor seeds it from an existing request with an empty parameter list. Setters reject bad
 * input by logging, except that a malformed URL or null argument throws.
 */
package dramerex;

import android.net.Uri;

import app.core.ConstantMapper;
import app.core.Log2;
import app.core.MapBuilder;
import app.core.MapUtils;
import app.core.QueryParameter;
import app.core.RequestSettings;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class HttpRequestBuilder {
   public URL url;
   public String method = "GET";
   public final LinkedHashMap headers = new LinkedHashMap();
   public byte[] body;
   public final ArrayList queryParams;
   public EventRequest tag;
   public RequestSettings options;

   public HttpRequestBuilder(HttpRequest request) {
      Objects.requireNonNull(request);
      this.queryParams = new ArrayList();
      this.url = request.url;
      this.method = request.method;
      this.headers.putAll(request.headers);
      this.body = request.body;
      this.tag = request.bodyPolicy;
      this.options = request.requestSettings;
   }

   public HttpRequestBuilder() {
      this.queryParams = new ArrayList();
   }

   /**
    * Repeated header names are merged rather than replaced: adding X: a and then X: b stores X: a,
    * b.
    */
   public final void addHeader(String name, String value) {
      name.getClass();
      value.getClass();
      LinkedHashMap headerMap = this.headers;
      String existing = (String)headerMap.get(name);
      if (existing != null) {
         value = ConstantMapper.concat3(existing, ", ", value);
      }

      headerMap.put(name, value);
   }

   public final HttpRequest build2() {
      try {
         URL requestUrl = this.url;
         // A missing URL yields null rather than an exception, so callers have to check the
         // result.
         if (requestUrl == null) {
            Log2.logError("HttpRequest.Builder: URL must be set before calling build()");
            return null;
         } else {
            ArrayList params = this.queryParams;
            if (!params.isEmpty()) {
               String urlString = requestUrl.toString();
               urlString.getClass();
               Uri.Builder uriBuilder = Uri.parse(urlString).buildUpon();
               Iterator iterator = params.iterator();

               while(iterator.hasNext()) {
                  QueryParameter param = (QueryParameter)iterator.next();
                  uriBuilder.appendQueryParameter((String)param.name, (String)param.value);
               }

               requestUrl = new URL(uriBuilder.build().toString());
            }

            return new HttpRequest(requestUrl, this.method, MapUtils.copyOf(this.headers), this.body, this.tag, this.options);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final void setMethod(String method, byte[] body) {
      if (method.length() > 0) {
         // POST, PUT or PATCH with a null body is refused with a warning and leaves method and
         // body unchanged; any other non-empty method, such as DELETE with null, is stored.
         if (body == null && (Objects.equals(method, "POST") || Objects.equals(method, "PUT") || Objects.equals(method, "PATCH"))) {
            Log2.logWarning(MapBuilder.format("Method ", method, " must have a request body."));
         } else {
            this.method = method;
            this.body = body;
         }
      } else {
         Log2.logDebug("HTTP method must not be empty");
      }
   }

   public final void setUrl(String url) {
      try {
         Objects.requireNonNull(url);
         URL parsedUrl = new URL(url);
         this.url = parsedUrl;
      } catch (Throwable thrown) {
         // A malformed URL throws MalformedURLException unchecked and leaves the previous URL in
         // place.
         throw sneakyThrow(thrown);
      }
   }

   public final void addQueryParameter(String name, String value) {
      // Only the value is null-checked; a null name is stored as is.
      value.getClass();
      this.queryParams.add(new QueryParameter(name, value));
   }

   public final void setPostBody(String contentType, byte[] body) {
      body.getClass();
      this.setMethod("POST", body);
      // The non-null body means setMethod always accepts POST here; Content-Type is put directly,
      // replacing any earlier value instead of merging as addHeader would.
      this.headers.put("Content-Type", contentType);
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
