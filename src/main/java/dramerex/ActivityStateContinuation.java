/*
 * Holds the suspended state of ConsentHost.process: saved object, closeable, activity, list and
 * int slots, plus the latest result and a resume label; each resume stores the result and calls
 * process again with this object.
 */
package dramerex;

import android.app.Activity;

import app.core.ru;

import java.io.Closeable;
import java.util.ArrayList;

public final class ActivityStateContinuation extends ru {
    public Object L$0;
    public Closeable L$1;
    public Closeable L$2;
    public Activity L$3;
    public ArrayList L$4;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public final ConsentHost this$0;

    public ActivityStateContinuation(ConsentHost consentHost, ru continuation) {
        super(continuation);
        this.this$0 = consentHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the low bits, so a label of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.process(this);
    }
}
