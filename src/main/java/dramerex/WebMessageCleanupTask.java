/*
 * Runs from a Timer to end a JsSession's web messaging. It removes the WebView's message listener
 * registered under the channel's object name, launches an AdControllerTask on the ad controller's
 * scope, then cancels the timer.
 */
package dramerex;

import android.webkit.WebView;

import androidx.webkit.WebViewCompat;

import app.core.AdWrapper;
import app.core.WebMessageChannel;
import app.core.WrappedSuspendBlock;

import app.core.hv;
import app.core.l60;
import app.core.vl0;

import java.util.Timer;
import java.util.TimerTask;

public final class WebMessageCleanupTask extends TimerTask {
    public final JsSession this$0;
    public final AdWrapper val$adInstance;
    public final Timer val$timer;

    public WebMessageCleanupTask(JsSession jsSession, AdWrapper adWrapper, Timer timer) {
        this.this$0 = jsSession;
        this.val$adInstance = adWrapper;
        this.val$timer = timer;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        DynamicValueHolder dynamicValueHolder = this.this$0.webViewBinding;
        // firstValue holds the WebView, and secondValue holds the channel whose object name
        // identifies the listener.
        WebViewCompat.removeWebMessageListener((WebView) dynamicValueHolder.firstValue,
                ((WebMessageChannel) dynamicValueHolder.secondValue).getObjectName());
        AdController controller = this.val$adInstance.controller;
        hv scope = controller.scope;
        AdControllerTask task = new AdControllerTask(controller, null, 18);
        scope.getClass();
        WrappedSuspendBlock block = new WrappedSuspendBlock(task, null);
        vl0.u(scope, l60.a, null, block, 2);
        // Cancelling from inside run makes this the timer's last execution, so even a repeating
        // schedule fires only once.
        this.val$timer.cancel();
    }
}
