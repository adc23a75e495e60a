/*
 * Collects bidirectional stream settings in fields and hands them to the platform android.net.http
 * stream builder only when build() is called. build() gets that builder from the HttpEngine held
 * by the engine wrapper and wraps the caller's callback in a StreamCallbackAdapter. The platform
 * stream it builds is wrapped in a BidirectionalStreamWrapper, which is also stored in the
 * adapter. Setters may be called in any order and return this for chaining.
 */
package app.core;

import android.net.http.HttpEngine;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.chromium.net.BidirectionalStream;
import org.chromium.net.ExperimentalBidirectionalStream;

public final class CronetStreamBuilder extends ExperimentalBidirectionalStream.Builder {
    public boolean delayHeaders;
    public final BidirectionalStream.Callback callback;
    public final Executor executor;
    public final HttpEngineWrapper engine;
    /**
     * Name/value pairs kept as immutable entries in insertion order; build replays them in that
     * order, and duplicate names are all kept.
     */
    public final ArrayList headers;
    public String httpMethod;
    /**
     * Each *Set flag records whether a value was given explicitly, so build forwards only explicit
     * values; a tag of 0 is still forwarded once set.
     */
    public boolean trafficStatsTagSet;
    public int trafficStatsTag;
    public boolean trafficStatsUidSet;
    public int trafficStatsUid;
    public final String url;
    /**
     * Default priority when setPriority is never called; passed to the platform builder unchanged.
     */
    public int priority = 3;
    /**
     * Stays null until the first annotation is added, and build passes it to the wrapper as it is,
     * possibly null.
     */
    public ArrayList requestAnnotations;

    public CronetStreamBuilder(String url, BidirectionalStream.Callback callback, Executor executor, HttpEngineWrapper engine) {
        this.headers = new ArrayList();
        // POST is the method used unless setHttpMethod replaces it.
        this.httpMethod = "POST";
        Objects.requireNonNull(url, "URL is required.");
        this.url = url;
        Objects.requireNonNull(callback, "Callback is required.");
        this.callback = callback;
        Objects.requireNonNull(executor, "Executor is required.");
        this.executor = executor;
        // The engine is not null-checked here, so a null engine only fails later in build when its
        // httpEngine field is read.
        this.engine = engine;
    }

    @Override
    public final ExperimentalBidirectionalStream.Builder addHeader(String name, String value) {
        Objects.requireNonNull(name, "Invalid header name.");
        Objects.requireNonNull(value, "Invalid header value.");
        this.headers.add(new AbstractMap.SimpleImmutableEntry<>(name, value));
        return this;
    }

    @Override
    public final ExperimentalBidirectionalStream.Builder addRequestAnnotation(Object annotation) {
        Objects.requireNonNull(annotation, "Invalid metrics annotation.");
        if (this.requestAnnotations == null) {
            this.requestAnnotations = new ArrayList();
        }
        this.requestAnnotations.add(annotation);
        return this;
    }

    @Override
    public final BidirectionalStream.Builder bindToNetwork(long networkHandle) {
        // The network handle is not stored, so this call has no effect on the built stream.
        return this;
    }

    @Override
    public final ExperimentalBidirectionalStream build() {
        // The adapter must exist before the platform builder, because it is that builder's
        // callback; its stream field is filled in last.
        StreamCallbackAdapter callbackAdapter = new StreamCallbackAdapter(this.callback);
        HttpEngine httpEngine = this.engine.httpEngine;
        android.net.http.BidirectionalStream.Builder builder = httpEngine.newBidirectionalStreamBuilder(this.url, this.executor, callbackAdapter);
        HttpStreamCompat.setHttpMethod(builder, this.httpMethod);
        for (Object header : this.headers) {
            Map.Entry entry = (Map.Entry) header;
            HttpStreamCompat.addHeader(builder, (String) entry.getKey(), (String) entry.getValue());
        }
        HttpStreamCompat.setPriority(builder, this.priority);
        HttpStreamCompat.setDelayRequestHeadersUntilFirstFlush(builder, this.delayHeaders);
        // Tag and uid are forwarded only when their setters were called.
        if (this.trafficStatsTagSet) {
            HttpStreamCompat.setTrafficStatsTag(builder, this.trafficStatsTag);
        }
        if (this.trafficStatsUidSet) {
            HttpStreamCompat.setTrafficStatsUid(builder, this.trafficStatsUid);
        }
        android.net.http.BidirectionalStream stream = builder.build();
        // The chained assignment gives the adapter a reference to the wrapper and returns the same
        // wrapper to the caller.
        return callbackAdapter.stream = new BidirectionalStreamWrapper(stream, this.engine, this.url, this.requestAnnotations);
    }

    @Override
    public final ExperimentalBidirectionalStream.Builder delayRequestHeadersUntilFirstFlush(boolean delay) {
        this.delayHeaders = delay;
        return this;
    }

    @Override
    public final ExperimentalBidirectionalStream.Builder setHttpMethod(String method) {
        Objects.requireNonNull(method, "Method is required.");
        this.httpMethod = method;
        return this;
    }

    @Override
    public final ExperimentalBidirectionalStream.Builder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public final ExperimentalBidirectionalStream.Builder setTrafficStatsTag(int tag) {
        this.trafficStatsTagSet = true;
        this.trafficStatsTag = tag;
        return this;
    }

    @Override
    public final ExperimentalBidirectionalStream.Builder setTrafficStatsUid(int uid) {
        this.trafficStatsUidSet = true;
        this.trafficStatsUid = uid;
        return this;
    }
}
