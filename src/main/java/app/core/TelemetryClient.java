/*
 * Sends telemetry data through a Google Play services API client as a best-effort write.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;

public final class TelemetryClient extends GoogleApi implements TelemetryLogger {
    /**
     * Shared API descriptor named ClientTelemetry.API, built by TelemetryClientBuilder.
     */
    public static final Api API = new Api("ClientTelemetry.API", new TelemetryClientBuilder(), new Api.ClientKey());

    @Override
    public final ResultTask sendTelemetry(TelemetryData telemetryData) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(FreqMath.TELEMETRY_FEATURES);
        // The call declares FreqMath.TELEMETRY_FEATURES without auto-resolving missing ones; the
        // data is wrapped in a TaskCallAdapter that the call runs, and the built call goes to
        // doBestEffortWrite.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TaskCallAdapter(6, telemetryData));
        return doBestEffortWrite(builder.build());
    }

    public TelemetryClient(Context context, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }
}
