/*
 * Formats a map entry as "key = value" text for a debug display, replacing very long values with a
 * notice when debug mode is on and the formatter was built to omit them.
 */
package dramerex;

import app.core.Lambda;

import java.util.Map;

public final class DebugEntryFormatter extends Lambda implements app.core.Function1 {
    public final ConsentHost dialogState;
    public final boolean omitLongValues;

    public DebugEntryFormatter(ConsentHost consentHost, boolean omitLongValues) {
        super(1);
        this.dialogState = consentHost;
        this.omitLongValues = omitLongValues;
    }

    @Override
    public final Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        entry.getClass();
        // Both conditions must hold; a 501-character value is replaced by the notice, while 500 or
        // fewer characters, or a null value, print in full.
        if (this.dialogState.debugSettings.isDebugEnabled() && this.omitLongValues) {
            String value = (String) entry.getValue();
            if (value != null && value.length() > 500) {
                return entry.getKey() + " = [Debug dialog string omitted from screen due to length limit. Please use the Share option or Copy button to retrieve it.]";
            }
        }
        Object key = entry.getKey();
        Object value2 = entry.getValue();
        return key + " = " + value2;
    }
}
