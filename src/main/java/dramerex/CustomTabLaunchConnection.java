/*
 * Service connection that, once the tabs service binds, warms it up, tries to open a session,
 * launches the stored URI with its session name and headers through the TabLauncher, then unbinds
 * itself.
 */
package dramerex;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;
import android.os.RemoteException;

import core.TabsCallback;
import core.TabsClientHolder;
import core.TabsService;
import core.TabsServiceConnection;
import core.TabsServiceStub;
import core.TabsSession;

import java.util.Map;

public final class CustomTabLaunchConnection extends TabsServiceConnection {
    public final TabLauncher launcher;
    public final Activity activity;
    public final String sessionName;
    public final Uri uri;
    public final Map headers;

    public CustomTabLaunchConnection(TabLauncher tabLauncher, Activity activity, Uri uri, String sessionName, Map map) {
        this.launcher = tabLauncher;
        this.activity = activity;
        this.uri = uri;
        this.sessionName = sessionName;
        this.headers = map;
    }

    @Override
    public final void onCustomTabsServiceConnected(ComponentName componentName, TabsClientHolder clientHolder) {
        TabsService service = (TabsService) clientHolder.service;
        componentName.getClass();
        // A RemoteException from warm-up is ignored so that the launch still goes ahead.
        try {
            ((TabsServiceStub) service).warmUp();
        } catch (RemoteException ignored) {
        }
        TabsCallback callback = new TabsCallback(null);
        TabsSession session = null;
        // The session stays null when openSession returns false or throws, and the launcher is
        // still called with that null session.
        try {
            if (((TabsServiceStub) service).openSession(callback)) {
                session = new TabsSession(service, callback, (ComponentName) clientHolder.componentName);
            }
        } catch (RemoteException ignored) {
        }
        String str = this.sessionName;
        Map map = this.headers;
        this.launcher.launch(session, this.activity, this.uri, str, map);
        // Unbinding right after the launch means each bind leads to exactly one launch.
        this.activity.unbindService(this);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Only null-checks the name; a disconnect has no further effect here.
        componentName.getClass();
    }
}
