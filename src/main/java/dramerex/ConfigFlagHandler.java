/*
 * Takes a config update delivered as a ContextHolder and pushes one value into an
 * AdInspectorController, with the value chosen by mode. Mode 0 reads the test_mode_enabled entry
 * as a boolean. Mode 1 turns the gesture entry into an input-mode number. Any other mode passes
 * the whole holder to the global allowlist update. Each branch returns the controller's
 * COROUTINE_SUSPENDED marker when the update suspends and Unit otherwise, so the caller waits for
 * the update to finish.
 */
package dramerex;

import app.core.ContextHolder;
import app.core.CoroutineSingletons;
import app.core.SuspendConsumer;
import app.core.TextChecks;
import app.core.Unit;

public final class ConfigFlagHandler implements SuspendConsumer {
    // Selects which inspector setting the incoming config updates.
    public final int mode;
    public final AdInspectorController handler;

    public ConfigFlagHandler(AdInspectorController adInspectorController, int i) {
        this.mode = i;
        this.handler = adInspectorController;
    }

    @Override // app.core.SuspendConsumer
    public final Object consume(ContextHolder contextHolder, CallerContinuation continuation) {
        String str;
        String str2;
        switch (this.mode) {
            case 0:
                AdInspectorController adInspectorController = this.handler;
                // Any failure while reading the entry falls back to an empty string, including a
                // missing entry or a null text that r.getClass() rejects.
                try {
                    contextHolder.getClass();
                    String r = contextHolder.getEntry("test_mode_enabled").asString();
                    r.getClass();
                    str2 = r;
                } catch (Exception unused) {
                    str2 = "";
                }
                // A blank value leaves shake detection untouched. Boolean.parseBoolean is true
                // only for a case-insensitive "true", so "TRUE" gives true and "yes" gives false.
                if (!TextChecks.isBlank(str2)) {
                    boolean parseBoolean = Boolean.parseBoolean(str2);
                    adInspectorController.getClass();
                    Object updateShakeEnabled = AdInspectorController.updateShakeEnabled(adInspectorController, parseBoolean, continuation);
                    // COROUTINE_SUSPENDED is passed through so the caller suspends as well, and
                    // any other result becomes Unit.
                    return updateShakeEnabled == CoroutineSingletons.COROUTINE_SUSPENDED ? updateShakeEnabled : Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 1:
                AdInspectorController adInspectorController2 = this.handler;
                try {
                    contextHolder.getClass();
                    String r2 = contextHolder.getEntry("gesture").asString();
                    r2.getClass();
                    str = r2;
                } catch (Exception unused2) {
                    str = "";
                }
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // The matches are exact and case-sensitive: "shake" selects 2, "flick" selects 3,
                // and "Shake" falls through to the default.
                if (str.equals("shake")) {
                    adInspectorController2.getClass();
                    Object updateInputMode = AdInspectorController.updateInputMode(adInspectorController2, 2, continuation);
                    if (updateInputMode == coroutineSingletons) {
                        return updateInputMode;
                    }
                } else if (str.equals("flick")) {
                    adInspectorController2.getClass();
                    Object updateInputMode2 = AdInspectorController.updateInputMode(adInspectorController2, 3, continuation);
                    if (updateInputMode2 == coroutineSingletons) {
                        return updateInputMode2;
                    }
                } else {
                    // Any other text selects 1, including the empty fallback, so a failed read
                    // still resets the input mode.
                    adInspectorController2.getClass();
                    Object updateInputMode3 = AdInspectorController.updateInputMode(adInspectorController2, 1, continuation);
                    if (updateInputMode3 == coroutineSingletons) {
                        return updateInputMode3;
                    }
                }
                return Unit.INSTANCE;
            default:
                AdInspectorController adInspectorController3 = this.handler;
                adInspectorController3.getClass();
                // Nothing is read from the holder here, because the allowlist update receives it
                // whole.
                Object updateGlobalAllowlist = AdInspectorController.updateGlobalAllowlist(adInspectorController3, contextHolder, continuation);
                return updateGlobalAllowlist == CoroutineSingletons.COROUTINE_SUSPENDED ? updateGlobalAllowlist : Unit.INSTANCE;
        }
    }
}
