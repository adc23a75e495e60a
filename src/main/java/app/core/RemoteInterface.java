/*
 * Minimal IInterface that wraps an IBinder and returns it unchanged from asBinder.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteInterface implements IInterface
{
    public final IBinder remote;

    public RemoteInterface(final IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
