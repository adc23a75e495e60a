/*
 * Supplies network signals. fetchNetworkStateAsync runs a BackgroundTask3 on the given executor
 * and returns the ResultTask that wraps it, and collectNetworkInfo writes the cached
 * NetworkCapabilities and a transport code into the caller's map. capabilities is read under the
 * object lock; collectDeviceInfo and collectViewInfo add nothing.
 */
package dramerex;

import android.content.Context;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;

import core.AsyncResult;
import core.AsyncSignalSource;
import app.core.BackgroundTask3;
import core.ResultTask;
import core.SignalCollector;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetworkStateProvider implements AsyncSignalSource, SignalCollector {
    public final Context context;
    public final ExecutorService executor;
    public NetworkCapabilities capabilities = null;
    public Network network = null;

    public NetworkStateProvider(Context context, ExecutorService executorService) {
        this.context = context;
        this.executor = executorService;
    }

    @Override
    public final AsyncResult fetchNetworkStateAsync() {
        // The same ResultTask is submitted to the executor and returned to the caller.
        ResultTask resultTask = new ResultTask(Executors.callable(new BackgroundTask3(20, this)));
        this.executor.execute(resultTask);
        return resultTask;
    }

    @Override
    public final void collectNetworkInfo(HashMap signalDataBundle) {
        NetworkCapabilities currentCapabilities;
        // Each block takes the lock separately, so the stored snapshot and the transport check can
        // see different capabilities if they change in between.
        synchronized (this) {
            currentCapabilities = this.capabilities;
        }
        signalDataBundle.put("", currentCapabilities);
        // Stays -1 when no capabilities are cached or none of the three transports is present.
        // Example: Wi-Fi alone gives 1, while VPN together with Wi-Fi gives 2 because VPN is
        // checked first.
        long wiFiOrCellularNetwork = -1L;
        synchronized (this) {
            NetworkCapabilities networkCapabilities = this.capabilities;
            // Transport 4 is VPN, 1 is Wi-Fi and 0 is cellular.
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(4)) {
                    wiFiOrCellularNetwork = 2L;
                } else if (this.capabilities.hasTransport(1)) {
                    wiFiOrCellularNetwork = 1L;
                } else if (this.capabilities.hasTransport(0)) {
                    wiFiOrCellularNetwork = 0L;
                }
            }
        }
        signalDataBundle.put("", Long.valueOf(wiFiOrCellularNetwork));
    }

    @Override
    public final void collectDeviceInfo(HashMap signalDataBundle) {
    }

    @Override
    public final void collectViewInfo(HashMap signalDataBundle, Context context, View activity) {
    }
}
