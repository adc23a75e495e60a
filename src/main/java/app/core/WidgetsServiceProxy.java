/*
 * Sends refreshWidget to another process. Each call writes the interface token and the widget id
 * into a parcel and makes the first transaction on the remote binder; remote must be set before
 * any call.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The widgets service of another process, reached through its binder.
 */
public final class WidgetsServiceProxy implements IWidgetsService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void refreshWidget(int widgetId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(widgetId);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // This rethrows here any exception that the remote side wrote into the reply. Both
            // parcels are recycled in finally, even when transact or this step throws.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
