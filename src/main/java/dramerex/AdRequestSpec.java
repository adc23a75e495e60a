/*
 * Base for ad request descriptions carrying a kind code, format code, timeout and initializer,
 * with subclasses building the actual request.
 */
package dramerex;

import app.core.Initializer;
import core.RequestSource;

public abstract class AdRequestSpec {
    public final int formatCode;
    public final int kindCode;
    public final Initializer config;
    public final long timeoutMillis;

    public AdRequestSpec(RequestSource requestSource, int kindCode, int formatCode, long timeoutMillis, Initializer initializer) {
        // A zero kind or format code is rejected: throwing null raises a NullPointerException
        // before any field is set.
        if (kindCode == 0) {
            throw null;
        }
        if (formatCode == 0) {
            throw null;
        }
        this.kindCode = kindCode;
        this.formatCode = formatCode;
        this.timeoutMillis = timeoutMillis;
        this.config = initializer;
    }

    public abstract RequestSource buildRequest();
}
