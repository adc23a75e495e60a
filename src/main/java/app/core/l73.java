/*
 * Collects the request's parts in public fields that are all null until assigned; d is a boxed
 * Boolean, so it can also stay unset.
 */
package app.core;

import java.util.List;
import java.util.Map;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: the consent request.
public final class l73 {
    public String a;
    public e0 b;
    public String c_3;
    public Boolean d;
    public Map e;
    public sw1 f;
    public so1 g;
    public b33 h;
    public List i;
}
