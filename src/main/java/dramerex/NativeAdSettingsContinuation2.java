/*
 * Keeps an h11 reference, a NativeAdSettingsLoader and its NativeAdSettingsState across a
 * suspension of fetchNativeAdSettings; on resume it stores the value, sets label's sign bit and
 * calls the fetch again with null and false.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class NativeAdSettingsContinuation2 extends ru {
    public h11 continuation;
    public Object result;
    public NativeAdSettingsLoader stage;
    public NativeAdSettingsState state;
    public final NativeAdSettingsLoader owner;
    public int label;

    public NativeAdSettingsContinuation2(NativeAdSettingsLoader nativeAdSettingsLoader, ru continuationImpl) {
        super(continuationImpl);
        this.owner = nativeAdSettingsLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchNativeAdSettings(null, false, this);
    }
}
