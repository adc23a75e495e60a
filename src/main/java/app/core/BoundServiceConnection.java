/*
 * Connects Android service bindings to in-app objects, and kind picks the branch taken in both
 * callbacks. Kinds 0 and 1 come from the static connect methods. Each binds, then waits on this
 * object's monitor until onServiceConnected stores a local interface or binder proxy in service
 * and calls notify. Other kinds come from the two-argument constructor, where service holds a host
 * object, and connection events are forwarded to that host. disconnectService unbinds a connection
 * returned by either connect method.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.lang.reflect.Constructor;

import lib3c.widgets.lib3c_widgets_service;

public class BoundServiceConnection implements ServiceConnection {
    public final int kind;
    /**
     * For kinds 0 and 1 this is the connected interface or null. For every other kind it is the
     * host object, cast in each callback, so its type must match the kind.
     */
    public Object service;

    public BoundServiceConnection(int kind) {
        this.kind = kind;
    }

    public BoundServiceConnection(int kind, Object service) {
        this.kind = kind;
        this.service = service;
    }

    public static BoundServiceConnection connectBatteryService(Context context) {
        // Try to create the in-process remote service first
        try {
            // If this class loads and has a public constructor taking a Context, the instance is
            // used directly and nothing is bound. Any exception, including a missing class or a
            // failed cast to IBatteryService, falls through to binding.
            var serviceClass = Class.forName("ccc71.at.receivers.at_service_remote");
            Constructor<?> cstr = serviceClass.getConstructor(Context.class);
            var result = new BoundServiceConnection(0);
            result.service = (IBatteryService) cstr.newInstance(context);
            return result;
        } catch (Exception e) {
            // fall back to binding the battery service
        }

        // Else, bind to the battery service
        Intent intent = new Intent("battery");
        try {
            // The class is targeted directly when it exists in this process. Otherwise the same
            // class name is addressed inside PackageNames.batteryPackage.
            intent.setClass(context, Class.forName("ccc71.at.services.at_service"));
        } catch (ClassNotFoundException e) {
            intent.setClassName(PackageNames.batteryPackage, "ccc71.at.services.at_service");
        }
        var bsc = new BoundServiceConnection(0);
        // A failed bind returns null at once, and a new Exception is logged so the caller's stack
        // shows in the log.
        if (!ContextUtils.bindService(context, intent, bsc)) {
            Log.e("3c.services", "Failed to bind to remote service from BMW or internally",
                    new Exception());
            return null;
        }
        try {
            // A single wait(1000) ends on the notify from onServiceConnected, after one second, or
            // on any other wakeup. The null check then decides between the connection and null.
            synchronized (bsc) {
                bsc.wait(1000);
                // let's make sure we're connected with the service
                if (bsc.service == null) {
                    Log.e("3c.services", "Failed to connect - NO dummy battery service");
                    return null;
                }
            }
        } catch (InterruptedException e) {
            // An interrupted wait still returns the connection, and its service may then be null.
            Log.e("3c.services", "Failed to receive remote service " + bsc.service, e);
        }
        return bsc;
    }

    public static BoundServiceConnection connectWidgetsService(Context context) {
        var appContext = context.getApplicationContext();
        var intent = new Intent("widgets");
        intent.setClass(appContext, lib3c_widgets_service.class);

        var bsc = new BoundServiceConnection(1);
        if (!ContextUtils.bindService(appContext, intent, bsc)) {
            Log.w("3c.services", "Failed to bind to remote service");
            return null;
        }
        try {
            synchronized (bsc) {
                long start = System.nanoTime() / 1000000;
                long now = System.nanoTime() / 1000000;
                // Waiting in a loop means an early wakeup with service still null waits again.
                // Because the time check runs before each wait, a wakeup at 200 ms waits up to 500
                // ms more, so the total can approach one second.
                while ((now - start) < 500L && bsc.service == null) {
                    bsc.wait(500);
                    now = System.nanoTime() / 1000000;
                }
                // let's make sure we're connected with the service
                if (bsc.service == null) {
                    Log.w("3c.services", "Failed to connect - use dummy widgets service");
                    // Unlike the battery path, a failed connection still returns a
                    // DummyWidgetsService, so service is non-null unless the bind failed or the
                    // wait was interrupted.
                    bsc.service = new DummyWidgetsService();
                }
            }
        } catch (InterruptedException e) {
            Log.e("3c.services", "Failed to receive remote service " + bsc.service);
        }
        return bsc;
    }

    public static void disconnectService(Context context, BoundServiceConnection bsc) {
        // Null arguments are ignored, so a null result from either connect method can be passed
        // straight in.
        if (context != null && bsc != null) {
            ContextUtils.unbindService(context, bsc);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        switch (kind) {
            case 0 -> {
                Object connected = null;
                // queryLocalInterface returns the implementation itself when the binder lives in
                // this process. Otherwise the binder is wrapped in a proxy, and a null binder
                // leaves service null.
                if (binder != null) {
                    IInterface local = binder.queryLocalInterface("lib3c.services.battery_interface");
                    if (local instanceof IBatteryService) {
                        connected = local;
                    } else {
                        final var proxy = new BatteryServiceProxy();
                        proxy.remote = binder;
                        connected = proxy;
                    }
                }
                // service is assigned before notify so the waiting connect method sees it when it
                // wakes. notify needs the monitor, hence the synchronized block.
                service = connected;
                synchronized (this) {
                    notify();
                }
            }
            case 1 -> {
                Object connected = null;
                if (binder != null) {
                    IInterface local = binder.queryLocalInterface("lib3c.services.widgets_interface");
                    if (local instanceof IWidgetsService) {
                        connected = local;
                    } else {
                        final var proxy = new WidgetsServiceProxy();
                        proxy.remote = binder;
                        connected = proxy;
                    }
                }
                service = connected;
                synchronized (this) {
                    notify();
                }
            }
            case 2 -> {
                // The binder is handed to a task posted on the host's handler rather than used in
                // this callback.
                final var hostService = (PlayServiceClient) service;
                hostService.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", className);
                final var r = new ServiceConnectedTask(this, binder);
                hostService.getHandler().post(r);
            }
            case 3 -> {
                if (Log.isLoggable("ServiceConnMgrImpl", Log.INFO))
                    Log.i("ServiceConnMgrImpl", "onServiceConnected: " + className);
                ((ServiceConnectionManager) service).execute(new SwitchTask(16, this, binder));
            }
            case 4 -> {
                BillingLog.info("BillingClientTesting", "Billing Override Service connected.");
                // The override binder is stored on the host as the local interface or a
                // BillingOverrideProxy, and then the host's state and event are updated.
                final var hostService = (BillingClientCore) service;
                BillingOverrideService overrideService = null;
                if (binder != null) {
                    IInterface local = binder.queryLocalInterface(
                            "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
                    if (local instanceof BillingOverrideService) {
                        overrideService = (BillingOverrideService) local;
                    } else {
                        overrideService = new BillingOverrideProxy(binder,
                                "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService", 2);
                    }
                }
                hostService.overrideService = overrideService;
                hostService.overrideState = 2;
                hostService.recordEvent(26);
            }
            default -> {
                final var hostService = (RemoteServiceClient) service;
                hostService.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", className);
                final var r = new BinderConnectedTask(this, binder);
                hostService.getHandler().post(r);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // This is called when the connection with the service is disconnected.
        switch (kind) {
            case 0 -> {
                Log.w("3c.services", "Disconnected from remote battery service " + className);
                // Clearing service and waking waiters lets a connect method still waiting see
                // null; the widgets loop then keeps waiting until its 500 ms have passed.
                service = null;
                synchronized (this) {
                    notify();
                }
            }
            case 1 -> {
                Log.w("3c.services", "Disconnected from remote widgets service");
                service = null;
                synchronized (this) {
                    notify();
                }
            }
            case 2 -> {
                final var hostService = (PlayServiceClient) service;
                hostService.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", className);
                final var r = new ServiceDisconnectedTask(0, this);
                hostService.getHandler().post(r);
            }
            case 3 -> {
                if (Log.isLoggable("ServiceConnMgrImpl", Log.INFO))
                    Log.i("ServiceConnMgrImpl", "onServiceDisconnected: " + className);
                ((ServiceConnectionManager) service).execute(new ManagerTask(0, this));
            }
            case 4 -> {
                BillingLog.warn("BillingClientTesting", "Billing Override Service disconnected.");
                final var hostService = (BillingClientCore) service;
                // Unlike the posted tasks of the other host kinds, this branch resets the host
                // directly.
                hostService.overrideService = null;
                hostService.overrideState = 0;
            }
            default -> {
                final var hostService = (RemoteServiceClient) service;
                hostService.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", className);
                final var r = new ConnectionLostTask(1, this);
                hostService.getHandler().post(r);
            }
        }
    }
}
