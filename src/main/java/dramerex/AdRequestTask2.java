/*
 * Collects the inputs of an ad request into an AdRequestInput when fetchSignal runs. It decides
 * whether ads may be shown for this device and package, measures the time since the task's start
 * time, and reads the optional session and flag. The constructor only validates and stores its
 * arguments, and fetchSignal returns its result at once wrapped in AdSuccessResult.
 */
package dramerex;

import android.content.Context;
import android.os.SystemClock;

import app.core.AdRequestParams;
import app.core.EmulatorDetector;
import app.core.Flag;
import app.core.OptionalUtils;
import app.core.PackageFilter;
import app.core.SessionHolder;
import app.core.SignalSource;
import app.core.ViewState;

import java.util.Optional;

public final class AdRequestTask2 implements SignalSource {
    public final AdRequestParams config;
    public final AdContext metadata;
    public final long startTime;
    public final boolean isCached;
    public final boolean useMediation;
    public final ClockProvider signalProvider;
    public final AdSlotInfo clientInfo;
    public final Context context;
    public final Optional sessionOptional;
    public final Optional optionalFlag;

    public final SessionHolder scheduler;

    public AdRequestTask2(SessionHolder scheduler, AdRequestParams config, Optional sessionOptional, ClockProvider signalProvider, Context context, AdSlotInfo clientInfo, boolean useMediation, AdContext metadata, long startTime, boolean isCached, Optional optionalFlag) {
        // Each getClass() call throws NullPointerException right away for a null reference
        // argument; the long and boolean arguments need no check.
        scheduler.getClass();
        config.getClass();
        sessionOptional.getClass();
        signalProvider.getClass();
        context.getClass();
        clientInfo.getClass();
        metadata.getClass();
        optionalFlag.getClass();

        this.scheduler = scheduler;
        this.config = config;
        this.sessionOptional = sessionOptional;
        this.signalProvider = signalProvider;
        this.context = context;
        this.clientInfo = clientInfo;
        this.useMediation = useMediation;
        this.metadata = metadata;
        this.startTime = startTime;
        this.isCached = isCached;
        this.optionalFlag = optionalFlag;
    }

    @Override
    public final SignalType getSignalType() {
        return SignalType.AD_REQUEST;
    }

    @Override
    public final Object fetchSignal(c.pu continuation) {
        PackageFilter adGate = signalProvider.getPackageFilter();
        Flag signalFlag = Flags.signalFlag;
        // When EmulatorDetector.isActive() is true, ads pass only if the _emulatorLiveAds
        // preference is set; otherwise this part is always true.
        boolean isNotBanned = !EmulatorDetector.isActive() ||
            config.preferences.getBoolean("_emulatorLiveAds", false);
        // The package filter must also allow this context, and it is not consulted at all when the
        // first check fails.
        boolean isAllowed = isNotBanned && adGate.isAllowed(context);

        scheduler.getClass();
        long now = SystemClock.elapsedRealtime();
        int packageHash = adGate.packageInfo.hash;

        // An empty Optional becomes null, so a missing session counts as inactive and a missing
        // flag as false.
        ViewState session = (ViewState) OptionalUtils.orNull(this.sessionOptional);
        boolean sessionActive = session != null && session.isActive();
        Boolean flagValue = (Boolean) OptionalUtils.orNull(this.optionalFlag);
        boolean flag = flagValue != null && flagValue.booleanValue();

        // Example: startTime 10000 and now 10450 give elapsed 450 ms; the value is only meaningful
        // if startTime was read from the same elapsedRealtime clock.
        long elapsed = now - startTime;
        AdRequestInput result = new AdRequestInput(config, now, adGate.settings, isAllowed, clientInfo, packageHash, sessionActive, useMediation, metadata, elapsed, isCached, flag);

        return new AdSuccessResult(result);
    }
}
