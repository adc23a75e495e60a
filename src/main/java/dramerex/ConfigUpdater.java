/*
 * Applies one set of handled parameters to either a SettingsManager or an AdQueue, chosen by the
 * constructor. With a SettingsManager it forwards a positive total_inflight_ad_limit as an
 * InflightAdLimit. With an AdQueue it either clears the queue or sets a cookie. Each branch
 * returns COROUTINE_SUSPENDED if the forwarded call suspended, and Unit otherwise.
 */
package dramerex;

import app.core.ContextHolder;
import app.core.CoroutineSingletons;
import app.core.ParamHandler;
import app.core.Unit;

public final class ConfigUpdater implements ParamHandler {
    public final int kind;
    public final Object source;

    public ConfigUpdater(AdQueue queue) {
        this.kind = 1;
        // getClass on a null argument throws NullPointerException, so both constructors reject
        // null.
        queue.getClass();
        this.source = queue;
    }

    public ConfigUpdater(SettingsManager settingsManager) {
        this.kind = 0;
        settingsManager.getClass();
        this.source = settingsManager;
    }

    @Override 
    public final Object handle(ContextHolder contextHolder, SuspendingIteratorState suspendingIteratorState) {
        switch (this.kind) {
            case 0:
                // A missing key reads as 0 and takes the warning path; for example, 0 or -3 logs a
                // warning and leaves the settings unchanged.
                int limit = ParamReader.getInt(contextHolder, "total_inflight_ad_limit", 0);
                Unit unit = Unit.a;
                if (limit > 0) {
                    SettingsManager settingsManager = (SettingsManager) this.source;
                    settingsManager.getClass();
                    Object result = SettingsManager.updateSettings(settingsManager, new InflightAdLimit(limit), suspendingIteratorState);
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // Turns any completed result into Unit, so callers only ever see the suspend
                    // marker or Unit.
                    if (result != coroutineSingletons) {
                        result = unit;
                    }
                    return result == coroutineSingletons ? result : unit;
                }
                Logger3.warn("Received non-positive total_inflight_ad_limit: " + limit, null);
                return unit;
            default:
                AdQueue adQueue = (AdQueue) this.source;
                String clear = ParamReader.getString(contextHolder, "clear", "");
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A non-empty "clear" parameter wins over a "cookie" parameter.
                if (clear.length() > 0) {
                    Object result = adQueue.clear(suspendingIteratorState);
                    return result == coroutineSingletons2 ? result : Unit.a;
                }
                String cookie = ParamReader.getString(contextHolder, "cookie", "");
                // An empty or missing cookie does nothing and returns Unit.
                return (cookie.length() > 0 && adQueue.setCookie(cookie, suspendingIteratorState) == coroutineSingletons2) ? coroutineSingletons2 : Unit.a;
        }
    }
}
