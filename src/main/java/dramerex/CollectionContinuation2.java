/*
 * Keeps the locals of NativeAdSettingsLoader.refreshSettings between suspensions, such as the
 * collection walked, the current element, index, key and entry. invokeSuspend stores the delivered
 * result and calls refreshSettings again with this object.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.util.Collection;

public final class CollectionContinuation2 extends ContinuationImpl {
    public NativeAdSettingsLoader loader;
    public Object savedState;
    public Collection items;
    public Object current;
    public Object element;
    public Integer index;
    public String key;
    public SettingsEntry entry;
    public Object result;
    public int resumeState;
    public final NativeAdSettingsLoader this$0;

    public CollectionContinuation2(NativeAdSettingsLoader settingsRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = settingsRepository;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, while the lower bits keep refreshSettings' saved state.
        this.resumeState |= Integer.MIN_VALUE;
        return this.this$0.refreshSettings(this);
    }
}
