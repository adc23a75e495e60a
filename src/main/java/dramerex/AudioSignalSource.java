/*
 * Builds an AUDIO signal from the system AudioManager. collectSignals reads the audio mode, the
 * music and speakerphone state, the volumes of streams 3 (STREAM_MUSIC) and 2 (STREAM_RING) and
 * the ringer mode. When the normalized device volume flag is on, it also reads the STREAM_MUSIC
 * bounds and a normalized volume. The flag defaults to false. The result is wrapped in a
 * SuccessResult together with the threshold and enabled values of the FloatFlagHolder given to the
 * constructor.
 */
package dramerex;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import app.core.AudioVolumeCompat;
import app.core.Continuation;
import app.core.SessionHolder;
import app.core.TaskHolder;
import app.core.VolumeBounds;

public final class AudioSignalSource extends CachingSignalSource {
    public final Context context2;
    public final FloatFlagHolder signalsConfig;

    public AudioSignalSource(Context context2, CsrbConfig csrbConfig, FloatFlagHolder floatFlagHolder, TaskHolder taskHolder, SessionHolder sessionHolder, AdRequestFactory adRequestFactory, ActivityHolder activityHolder) {
        super(sessionHolder, taskHolder, adRequestFactory, csrbConfig, activityHolder);
        context2.getClass();
        csrbConfig.getClass();
        floatFlagHolder.getClass();
        taskHolder.getClass();
        sessionHolder.getClass();
        adRequestFactory.getClass();
        activityHolder.getClass();
        this.context2 = context2;
        this.signalsConfig = floatFlagHolder;
    }

    @Override
    public final SignalType getSignalType() {
        return SignalType.AUDIO;
    }

    @Override
    public final Object collectSignals(Continuation continuation) {
        VolumeBounds volumeBounds;
        Double normalizedVolume;
        AudioManager audioManager = this.context2.getSystemService(AudioManager.class);
        int streamVolume = audioManager.getStreamVolume(3);
        ProtoWriter flags = this.flags;
        flags.getClass();
        if (((Boolean) flags.lookup("gads:normalized_device_volume:enabled", Boolean.FALSE, FlagKeys.NORMALIZED_DEVICE_VOLUME)).booleanValue()) {
            // The minimum stream volume is queried only on API 28 and later; older releases use 0
            // as the lower bound.
            int minVolume = Build.VERSION.SDK_INT >= 28 ? AudioVolumeCompat.minStreamVolume(audioManager) : 0;
            int streamMaxVolume = audioManager.getStreamMaxVolume(3);
            // A current volume outside [min, max] is reported as -2.0 instead of a ratio.
            // Otherwise min 0, max 15 and current 7 give (int)(7/15*100) = 46, so 0.46. Equal min
            // and max give 1.0, which avoids dividing by zero.
            if (minVolume > streamVolume || streamVolume > streamMaxVolume) {
                normalizedVolume = new Double(-2.0d);
            } else {
                // Volume scaled into [0, 1] and truncated to two decimals.
                normalizedVolume = new Double(minVolume == streamMaxVolume ? 1.0d : ((int) ((double) (streamVolume - minVolume) / (streamMaxVolume - minVolume) * 100.0d)) / 100.0d);
            }
            volumeBounds = new VolumeBounds(new Integer(minVolume), new Integer(streamMaxVolume));
        } else {
            // With the flag off, both the bounds and the normalized volume stay null in the
            // signal.
            volumeBounds = null;
            normalizedVolume = null;
        }
        FloatFlagHolder config = this.signalsConfig;
        return new SuccessResult(new AudioSignal(audioManager.getMode(), audioManager.isMusicActive(), audioManager.isSpeakerphoneOn(), streamVolume, volumeBounds, audioManager.getRingerMode(), audioManager.getStreamVolume(2), config.threshold, config.enabled, normalizedVolume));
    }
}
