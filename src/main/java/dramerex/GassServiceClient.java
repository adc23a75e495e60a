/*
 * Connects to a bound service on a dedicated HandlerThread and requests one signals result. The
 * constructor starts the thread and the connection. onConnected makes one remote call, parses the
 * reply into GassSignals and puts it on resultQueue. Connection failure, suspension or any error
 * during the call puts a fallback GassSignals built with flags 32768 instead. After a call attempt
 * the client is disconnected and the thread is quit.
 */
package dramerex;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;

import core.BaseServiceClient;
import core.ConnectionFailedListener;
import core.ConnectionListener;
import core.GassResultBuilder;
import core.GassService;
import core.GassServiceProxy;
import core.ParcelWriter;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.LinkedBlockingQueue;

/** GassService Client. */
public final class
GassServiceClient implements ConnectionListener, ConnectionFailedListener {

  public final GassGmsClient serviceClient;
  public final HandlerThread handlerThread;
  public final LinkedBlockingQueue resultQueue;
  public final String packageName;
  public final String clientVersion;

  public GassServiceClient(Context applicationContext, String packageName, String clientVersion) {
    this.packageName = packageName;
    this.clientVersion = clientVersion;
    // getLooper returns null for a thread that was never started, so start comes before the client
    // is built.
    handlerThread = new HandlerThread("GassClient");
    handlerThread.start();

    this.serviceClient =
        new GassGmsClient(9200000, applicationContext, handlerThread.getLooper(), this, this);
    // The queue is assigned before checkAvailabilityAndConnect, so callbacks caused by connecting
    // find it set.
    this.resultQueue = new LinkedBlockingQueue<>();
    serviceClient.checkAvailabilityAndConnect();
  }

  @Override
  public void onConnected() {
    HandlerThread thread = handlerThread;
    LinkedBlockingQueue queue = resultQueue;
    BaseServiceClient client = serviceClient;

    // If the service is disconnected, getService throws IllegalStateException or
    // DeadObjectException. service then stays null and the whole request block, including its
    // finally, is skipped.
    GassService service = null;
    try {
      service = (GassService) client.getService();
    } catch (IllegalStateException | DeadObjectException ignored) {
      // Service was disconnected
    }
    if (service != null) {
      try {
        GassRequestParcel request = new GassRequestParcel(1, packageName, clientVersion);
        BaseProxy proxy = (GassServiceProxy) service;
        Parcel data = Parcel.obtain();
        // The parcel carries the interface token, then 1 as a non-null marker, then the request
        // body. The reply uses the same leading-int convention.
        data.writeInterfaceToken(proxy.descriptor);
        int marker = ParcelWriter.marker;
        data.writeInt(1);
        request.writeToParcel(data, 0);
        Parcel reply = proxy.callRemote(1, data);
        Parcelable.Creator<GassResponseParcel> creator = GassResponseParcel.CREATOR;
        // A leading 0 in the reply means no parcelable, so result is null. The dereference just
        // below then throws, and the catch-all turns that into the fallback result.
        GassResponseParcel result =
            (GassResponseParcel)
                (reply.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(reply));
        reply.recycle();
        // Signals arrive either already parsed or as raw bytes. Raw bytes are parsed once with an
        // empty extension registry and then dropped. A parse failure becomes
        // IllegalStateException, which is also caught below.
        if (result.signals == null) {
          try {
            result.signals =
                GassSignals.parseFrom(
                    result.signalBytes, ProtoExtensionRegistry.getEmptyRegistry());
            result.signalBytes = null;
          } catch (AdIoException | NullPointerException ex) {
            throw new IllegalStateException(ex);
          }
        }
        result.validate();

        // LinkedBlockingQueue created without a capacity is unbounded, so put returns without
        // blocking.
        queue.put(result.signals);
      } catch (Throwable ignored) {
        // Unexpected error
        try {
          GassResultBuilder res = GassSignals.newBuilder();
          res.setFlags(32768L);
          queue.put((GassSignals) res.build());
        } catch (InterruptedException interrupted) {
          // Interrupted
        }
      } finally {
        // Disconnecting and quitting the thread sit in finally, so they run after both the success
        // path and the fallback path.
        if (client != null) {
          if (client.isConnected() || client.isConnecting()) {
            client.disconnect();
          }
        }
        thread.quit();
      }
    }
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    try {
      LinkedBlockingQueue queue = this.resultQueue;
      GassResultBuilder res = GassSignals.newBuilder();
      // Each failure callback queues the same fallback with flags 32768, so the queue gets a value
      // on this path too.
      res.setFlags(32768L);
      queue.put((GassSignals) res.build());
    } catch (InterruptedException ignored) {
      // Interrupted
    }
  }

  @Override
  public void onConnectionSuspended(int cause) {
    try {
      LinkedBlockingQueue queue = this.resultQueue;
      GassResultBuilder res = GassSignals.newBuilder();
      res.setFlags(32768L);
      queue.put((GassSignals) res.build());
    } catch (InterruptedException ignored) {
      // Interrupted
    }
  }
}
