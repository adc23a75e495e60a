/*
 * Suspension frame for ConsentHost.runSession. Its fields keep two Closeable resources, an
 * Activity, a NetworkClient, a flag and one more object, so they are still at hand when runSession
 * is re-entered with the owning host and this frame.
 */
package dramerex;

import android.app.Activity;

import app.core.NetworkClient;
import app.core.SuspendFrame;

import java.io.Closeable;

public final class SessionCloseContinuation extends SuspendFrame {
    public Object L$0;
    public Closeable L$1;
    public Closeable L$2;
    public Activity L$3;
    public NetworkClient L$4;
    public int label;
    public final ConsentHost this$0;
    public Object result;
    public boolean z$0;

    public SessionCloseContinuation(ConsentHost consentHost, SuspendFrame continuationImpl) {
        super(continuationImpl);
        this.this$0 = consentHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ConsentHost.runSession(this.this$0, this);
    }
}
