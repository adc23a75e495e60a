/*
 * Makes one request to a Google Play services backed service and hands the answer over through a
 * blocking queue. The constructor starts a handler thread, builds the connection client on that
 * thread's looper with this object as both the connection callback and the failure callback, and
 * starts connecting at once. onConnected sends a single transaction and queues the parsed
 * response. Suspension or failure instead queue a GassResponse(null, 1, 1), so a queue reader gets
 * an entry in those cases too. Each outcome reports its elapsed time under its own code.
 */
package dramerex;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.GassService;
import app.core.GassServiceProxy;
import app.core.ParcelCodecs;
import app.core.ui;
import app.core.vi;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.LinkedBlockingQueue;

public final class GassClient implements ui, vi {
    public final String clientId;
    public final String appId;
    public final GassGmsClient connectionClient;
    public final LatencyReporter metricsListener;
    public final LinkedBlockingQueue responseQueue;
    public final long startTimeMillis;
    public final GassConfig config;
    public final HandlerThread handlerThread;

    public GassClient(Context context, GassConfig config, String appId, String clientId, LatencyReporter metricsListener) {
        this.appId = appId;
        this.config = config;
        this.clientId = clientId;
        this.metricsListener = metricsListener;
        handlerThread = new HandlerThread("GassDGClient");
        handlerThread.start();
        // The start time is taken before connecting, so every latency report measures from
        // construction.
        startTimeMillis = System.currentTimeMillis();
        connectionClient = new GassGmsClient(19621000, context, handlerThread.getLooper(), this, this);
        responseQueue = new LinkedBlockingQueue();
        connectionClient.checkAvailabilityAndConnect();
    }

    /**
     * Does nothing when no reporter was given.
     */
    public final void reportLatency(int code, long startTime, Exception error) {
        LatencyReporter reporter = metricsListener;
        if (reporter != null) {
            reporter.report(code, System.currentTimeMillis() - startTime, error);
        }
    }

    @Override
    public final void onConnected() {
        HandlerThread handlerThread = this.handlerThread;
        long startTime = startTimeMillis;
        GassGmsClient client = connectionClient;
        GassService service;
        try {
            service = (GassService) client.getService();
        } catch (IllegalStateException | DeadObjectException e) {
            service = null;
        }
        if (service == null) {
            return;
        }
        try {
            GassConfig gassConfig = config;
            GassRequest request = new GassRequest(1, 1, gassConfig.requestType, appId, clientId);
            ServiceProxy proxy = (GassServiceProxy) service;
            // The parcel holds the interface token, then a leading 1, then the request;
            // transaction code 3 sends it.
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(proxy.descriptor);
            int codecVersion = ParcelCodecs.version;
            data.writeInt(1);
            request.writeToParcel(data, 0);
            Parcel reply = proxy.transact(3, data);
            Parcelable.Creator<GassResponse> creator = GassResponse.CREATOR;
            // A leading 0 in the reply gives a null response. LinkedBlockingQueue.put rejects null
            // with NullPointerException, which the catch below reports under 2010.
            GassResponse response = (GassResponse) (reply.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(reply));
            reply.recycle();
            reportLatency(5011, startTime, null);
            responseQueue.put(response);
        } catch (Throwable e) {
            reportLatency(2010, startTime, new Exception(e));
        } finally {
            // Runs after success or failure: the client is disconnected if it is still connected
            // or connecting, and the handler thread stops after this single exchange.
            if (client != null) {
                if (client.isConnected() || client.isConnecting()) {
                    client.disconnect();
                }
            }
            handlerThread.quit();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        try {
            reportLatency(4011, startTimeMillis, null);
            responseQueue.put(new GassResponse(null, 1, 1));
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            reportLatency(4012, startTimeMillis, null);
            responseQueue.put(new GassResponse(null, 1, 1));
        } catch (InterruptedException e) {
        }
    }
}
