/*
 * Continuation state for AdConfigLoader.loadCachedOrDefault, with slots for a loader, a value and
 * an h11. invokeSuspend stores the resumed value, sets the top bit of label and calls the static
 * method again with the loader and itself.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class ConfigFetchContinuation extends ru {
    public AdConfigLoader savedLoader;
    public Object savedValue;
    public Object data;
    public h11 deferred;
    public final AdConfigLoader this$0;
    public int label;

    public ConfigFetchContinuation(AdConfigLoader loader, ru completion) {
        super(completion);
        this.this$0 = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        this.label |= Integer.MIN_VALUE;
        return AdConfigLoader.loadCachedOrDefault(this.this$0, this);
    }
}
