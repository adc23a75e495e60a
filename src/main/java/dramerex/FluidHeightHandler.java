/*
 * Handles the message with id 55, which reports an ad's fluid height. It reads the "height" entry
 * as an integer and compares it with the height stored on the AdRequestScope. Only a different
 * value is stored, logged and followed by a WebView action launched on the held TaskHolder. Every
 * call returns Unit.INSTANCE.
 */
package dramerex;

import android.util.Log;

import app.core.Continuation;
import core.GmsgHandler;
import app.core.NumberParser;
import app.core.TaskHolder;
import app.core.Unit;

import java.util.Map;

public final class FluidHeightHandler implements GmsgHandler {
    public final TaskHolder taskHolder;

    public FluidHeightHandler(TaskHolder taskHolder) {
        taskHolder.getClass();
        this.taskHolder = taskHolder;
    }

    @Override
    public final int getId() {
        return 55;
    }

    @Override
    public final Object handle(AdRequestScope adRequestScope, Map map, Continuation continuation) {
        Integer num;
        String str = (String) map.get("height");
        // A missing key or a value NumberParser cannot parse leaves num null, and the message is
        // then ignored.
        if (str != null) {
            num = NumberParser.parseIntOrNull(str);
        } else {
            num = null;
        }
        if (num != null) {
            int currentHeight;
            // The read and the later write each lock on the scope, matching other code that uses
            // the same monitor for fluidHeight.
            synchronized (adRequestScope) {
                currentHeight = adRequestScope.fluidHeight;
            }
            // With a stored height of 250, a "250" message does nothing, while "300" stores 300,
            // logs it and launches the action.
            if (currentHeight != num.intValue()) {
                int newHeight = num;
                synchronized (adRequestScope) {
                    adRequestScope.fluidHeight = newHeight;
                }
                Log.v("GoogleMobileAds", "New fluid height: " + num);
                CoroutineUtils.launch(this.taskHolder, new WebViewActionLambda(adRequestScope, null, 3));
            }
        }
        return Unit.INSTANCE;
    }
}
