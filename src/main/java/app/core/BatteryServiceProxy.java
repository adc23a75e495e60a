/*
 * Exposes a remote battery service's binder; asBinder returns null until remote is assigned.
 */
package app.core;

import android.os.IBinder;

/**
 * The battery service of another process, reached through its binder.
 */
public final class BatteryServiceProxy implements IBatteryService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
