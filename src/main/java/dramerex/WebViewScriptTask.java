/*
 * Runs one action on an AdRequestScope using a stored string, chosen by kind. Kind 0 evaluates the
 * string as JavaScript, 1 loads it as a URL and any other kind reports it through the scope's
 * ErrorReporter. create and invoke both copy the task with a new continuation. invoke then runs
 * the copy's invokeSuspend at once and returns sz1.a, so the action finishes in one step.
 */
package dramerex;

import app.core.fp1;
import app.core.hv;
import app.core.le0;
import app.core.pu;
import app.core.sz1;
import app.core.vt1;

public final class WebViewScriptTask extends vt1 implements le0 {
    public final int kind;
    public final AdRequestScope webView;
    public final String input;

    public WebViewScriptTask(AdRequestScope scope, String input, pu continuation, int kind) {
        // kind, webView and input are set after super and are copied unchanged by create and
        // invoke.
        super(2, continuation);
        this.kind = kind;
        this.webView = scope;
        this.input = input;
    }

    @Override
    public final pu create(pu continuation, Object value) {
        // Every branch rebuilds a task with the same scope, input and kind; only the continuation
        // changes, and value is ignored.
        switch (this.kind) {
            case 0:
                String script = this.input;
                return new WebViewScriptTask(this.webView, script, continuation, 0);
            case 1:
                String url = this.input;
                return new WebViewScriptTask(this.webView, url, continuation, 1);
            default:
                String message = this.input;
                return new WebViewScriptTask(this.webView, message, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        switch (this.kind) {
            case 0:
                // The scope argument is cast but not used; only the continuation reaches the new
                // task.
                hv scope = (hv) scopeArg;
                pu continuation = (pu) continuationArg;
                String script = this.input;
                WebViewScriptTask task = new WebViewScriptTask(this.webView, script, continuation, 0);
                sz1 unit = sz1.a;
                // The copy runs the action, so this task's own state is left as it was.
                task.invokeSuspend(unit);
                return unit;
            case 1:
                hv scope2 = (hv) scopeArg;
                pu continuation2 = (pu) continuationArg;
                String url = this.input;
                WebViewScriptTask task2 = new WebViewScriptTask(this.webView, url, continuation2, 1);
                sz1 unit2 = sz1.a;
                task2.invokeSuspend(unit2);
                return unit2;
            default:
                hv scope3 = (hv) scopeArg;
                pu continuation3 = (pu) continuationArg;
                String message = this.input;
                WebViewScriptTask task3 = new WebViewScriptTask(this.webView, message, continuation3, 2);
                sz1 unit3 = sz1.a;
                task3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        switch (this.kind) {
            case 0:
                fp1.E(value);
                // The result callback is null, so any value the script produces is dropped.
                this.webView.evaluateJavascript(this.input, null);
                return sz1.a;
            case 1:
                fp1.E(value);
                this.webView.loadUrl(this.input);
                return sz1.a;
            default:
                fp1.E(value);
                ErrorReporter reporter = this.webView.errorReporter;
                String message = this.input;
                // The same message serves as the report text and as the message of a new
                // Exception, whose stack trace is captured here.
                reporter.report(message, new Exception(message));
                return sz1.a;
        }
    }
}
