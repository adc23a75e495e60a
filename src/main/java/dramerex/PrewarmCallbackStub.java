/*
 * Binder stub for the prewarm service callback descriptor. A transaction with code 1 makes the
 * verifier's service connection detach; other codes are reported as not handled.
 */
package dramerex;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.BinderStub;
import app.core.NativeEventProviderHolder;
import app.core.ParcelConstants;

public final class PrewarmCallbackStub extends BinderStub {
    public final PlayStoreVerifier service;

   public PrewarmCallbackStub(PlayStoreVerifier verifier) {
      super(0, "com.google.android.play.core.prewarm.protocol.IPrewarmServiceCallback");
      this.service = verifier;
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
      if (code == 1) {
         Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
         int flags = ParcelConstants.DEFAULT_FLAGS;
         // The leading int says whether a Bundle follows. Zero means null; any other value means a
         // Bundle is read from the parcel.
         Bundle bundle = (Bundle) (data.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(data));
         int dataAvail = data.dataAvail();
         // Leftover bytes fail the transaction with BadParcelableException, which reports the
         // unread size.
         if (dataAvail > 0) {
            throw new BadParcelableException(NativeEventProviderHolder.format(dataAvail, "Parcel data not fully consumed, unread size: "));
         } else {
            ServiceConnectionManager connectionManager = this.service.service;
            // With no connection there is nothing to detach, but the code is still reported as
            // handled.
            if (connectionManager == null) {
               return true;
            } else {
               PlayStoreVerifier.LOGGER.log("detach", new Object[0]);
               connectionManager.getClass();
               // Detaching runs on the connection's handler rather than on the binder thread.
               connectionManager.postToHandler(new ServiceDetachTask(0, connectionManager));
               return true;
            }
         }
      } else {
         return false;
      }
   }
}
