/*
 * Holds the suspension state of the JS context's method a: the owning context, a resume label, the
 * last delivered result and saved locals (context, request, script state and URL). On resume it
 * marks the label's sign bit and calls a again with null arguments and itself as the continuation.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.RequestHolder;
import app.core.ScriptState;

import com.google.android.libraries.ads.mobile.sdk.internal.webview.PerAdNativeJavscriptEngineJsContext;

public final class JsContextContinuation extends ContinuationImpl {
    public PerAdNativeJavscriptEngineJsContext savedJsContext;
    public RequestHolder savedRequest;
    public ScriptState savedState;
    public String savedUrl;
    public final /* synthetic */ PerAdNativeJavscriptEngineJsContext this$0;
    public int label;
    public Object result;

    public JsContextContinuation(PerAdNativeJavscriptEngineJsContext this$0, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.a(null, null, this);
    }
}
