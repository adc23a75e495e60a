/*
 * Handles a message by setting a shared enabled flag from its "disabled" parameter, then returns
 * c.sz1.a.
 */
package dramerex;

import app.core.pu;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EnabledFlagHandler implements app.core.MessageHandler {
    public final DispatchHolder flag;

    public EnabledFlagHandler(DispatchHolder flag) {
        this.flag = flag;
    }

    @Override
    public final Object handle(
            AdRequestScope c,
            Map map,
            pu continuation) {
        // Boolean.parseBoolean turns only "true", ignoring case, into disabled. So "TRUE" clears
        // the flag, while "yes", "1" or a missing key leave it enabled.
        String value = (String) map.get("disabled");
        boolean isEnabled = true;
        if (value != null) {
            boolean disabled = Boolean.parseBoolean(value);
            if (disabled) {
                isEnabled = false;
            }
        }
        ((AtomicBoolean) this.flag.payload).set(isEnabled);
        return c.sz1.a;
    }

    @Override
    public final int getCode() {
        return 18;
    }
}
