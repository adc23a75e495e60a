/*
 * Resumption record for LoadRequest.createJsContext, with slots for the request, a JsEngine and a
 * per-ad JavaScript context. On resume it stores the result, sets the sign bit of label and
 * re-enters createJsContext with the request and itself.
 */
package dramerex;

import app.core.JsEngine;
import app.core.ru;

import com.google.android.libraries.ads.mobile.sdk.internal.webview.PerAdNativeJavscriptEngineJsContext;

public final class PerAdJsContinuation extends ru {
    public Object result;
    public int label;
    public final LoadRequest owner;
    public LoadRequest savedOwner;
    public JsEngine savedState;
    public PerAdNativeJavscriptEngineJsContext jsContext;
    public PerAdJsContinuation(LoadRequest loadRequest, ru completion) {
        super(completion);
        this.owner = loadRequest;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LoadRequest.createJsContext(owner, this);
    }
}
