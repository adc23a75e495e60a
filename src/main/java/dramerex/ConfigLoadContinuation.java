/*
 * Holds the state of a suspended HsdpService.runPrewarm call. invokeSuspend stores the value it is
 * resumed with, sets the top bit of resultState and calls runPrewarm again with false and this
 * object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ConfigLoadContinuation extends ContinuationImpl {
    public HsdpService configLoader;
    public int loadState;
    public final HsdpService owner;
    public Object result;
    public int resultState;

    public ConfigLoadContinuation(HsdpService hsdpService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = hsdpService;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return HsdpService.runPrewarm(this.owner, false, this);
    }
}
