/*
 * Stores the locals and resume label of a suspended CommonSettingsLoader.load call, and on
 * resumption records the result and re-enters load with itself.
 */
package dramerex;

import app.core.ContinuationImpl;

// Holds the suspended state of CommonSettingsLoader.load.
public final class LoadContinuation3 extends ContinuationImpl {
    public Object result;
    public int label;
    public final CommonSettingsLoader owner;
    public AdRequestBuilder session;
    public Object state;
    public Object value;
    public String key;

    public LoadContinuation3(CommonSettingsLoader owner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, leaving the other bits unchanged, before load is called
        // again with this object.
        this.label |= Integer.MIN_VALUE;
        return owner.load(this);
    }
}
