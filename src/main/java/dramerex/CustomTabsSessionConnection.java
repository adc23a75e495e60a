/*
 * Connects to a Custom Tabs service and keeps the client and session it provides. When the service
 * connects, this stores the client, asks the service to warm up, then opens a session whose
 * callbacks go to a navigation listener built on this object. A disconnect clears both. client and
 * session are null before a connection arrives and after it drops, so readers must check them.
 */
package dramerex;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import app.core.TabsCallbackStub;
import app.core.TabsClient;
import app.core.TabsService;
import app.core.TabsServiceConnection;
import app.core.TabsServiceProxy;
import app.core.TabsSession;
import app.core.TaskHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CustomTabsSessionConnection extends TabsServiceConnection {
    public final Context context;
    public final TaskHolder configuration;
    public final AdRequestFactory listener;
    /**
     * Starts false, and nothing here changes it.
     */
    public final AtomicBoolean connected;
    public TabsClient client;
    public TabsSession session;
    public CustomTabsSessionConnection(Context context, TaskHolder configuration, AdRequestFactory listener) {
        // The getClass calls make a null argument throw NullPointerException at construction.
        context.getClass();
        configuration.getClass();
        listener.getClass();
        this.context = context;
        this.configuration = configuration;
        this.listener = listener;
        this.connected = new AtomicBoolean(false);
    }

    @Override
    public final void onCustomTabsServiceConnected(ComponentName name, TabsClient connection) {
        TabsSession session;
        TabsService connectionWrapper = (TabsService) connection.service;
        name.getClass();
        this.client = connection;
        // A RemoteException from warm-up is swallowed so that opening a session is still tried.
        try {
            ((TabsServiceProxy) connectionWrapper).warmUp();
        } catch (RemoteException ignored) {
        }
        CustomTabsNavigationListener listener = new CustomTabsNavigationListener(this);
        TabsCallbackStub callback = new TabsCallbackStub(listener);
        try {
            boolean success = ((TabsServiceProxy) connectionWrapper).openSession(callback);
            // A refused session or a RemoteException leaves session null instead of failing the
            // callback.
            if (success) {
                session = new TabsSession(connectionWrapper, callback, (ComponentName) connection.componentName);
            } else {
                session = null;
            }
        } catch (RemoteException e) {
            session = null;
        }
        // The field is written only once the attempt ends, so it holds its earlier value while the
        // attempt runs.
        this.session = session;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.session = null;
        this.client = null;
    }
}
