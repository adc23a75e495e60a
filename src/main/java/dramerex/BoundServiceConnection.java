/*
 * Bridges Android's ServiceConnection callbacks to a ServiceConnectionManager: both callbacks log
 * the component name through the manager's logger and then post a task to the manager's handler
 * rather than doing the work on the calling thread.
 */
package dramerex;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BoundServiceConnection implements ServiceConnection {
    public final ServiceConnectionManager manager;

    public BoundServiceConnection(ServiceConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        ServiceConnectionManager mgr = manager;
        mgr.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", name);
        ServiceConnectionManager mgr2 = manager;
        // The posted task carries this connection and the binder, while the disconnect task below
        // gets this connection and no binder.
        mgr2.postToHandler(new BinderConnectedTask(this, binder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ServiceConnectionManager mgr = manager;
        mgr.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        ServiceConnectionManager mgr2 = manager;
        mgr2.postToHandler(new ConnectionTask(1, this));
    }
}
