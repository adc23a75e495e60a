/*
 * Runnable whose kind selects one of four tasks on its payload: hand a holder callback to an
 * executor, sample the music stream volume, destroy a WebView, or call
 * WebSettings.getDefaultUserAgent for a Context. The WebViewContainer constructor fixes kind 2
 * with the container's WebView.
 */
package dramerex;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.core.HolderCallback;

public final class SdkTaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public SdkTaskRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                HolderOwner holderOwner = (HolderOwner) this.payload;
                // Kind 0 runs a HolderCallback for the holder on the executor kept in its
                // secondValue.
                DynamicValueHolder dvh = holderOwner.holder;
                ((CallbackExecutor) dvh.secondValue).execute(new HolderCallback(dvh));
                break;
            case 1:
                VolumeObserver volumeObserver = (VolumeObserver) this.payload;
                int streamVolume = volumeObserver.audioManager.getStreamVolume(3);
                int streamMaxVolume = volumeObserver.audioManager.getStreamMaxVolume(3);
                volumeObserver.config.getClass();
                float f = 0.0f;
                // The ratio is 0 when either volume is 0 and is capped at 1; for example, 7 of 15
                // gives about 0.467.
                if (streamMaxVolume > 0 && streamVolume > 0) {
                    float f2 = (float) streamVolume / streamMaxVolume;
                    f = f2 > 1.0f ? 1.0f : f2;
                }
                // pending is cleared first. The new level replaces lastVolume, and a
                // VolumeChangeTask is posted to the handler only if the previous stored value
                // differs.
                volumeObserver.pending.set(false);
                if (((Float) volumeObserver.lastVolume.getAndSet(Float.valueOf(f))).floatValue() != f) {
                    volumeObserver.handler.post(new VolumeChangeTask(this, f));
                    break;
                }
                break;
            case 2:
                ((WebView) this.payload).destroy();
                break;
            default:
                // The returned user agent is discarded, and any Throwable is ignored.
                try {
                    WebSettings.getDefaultUserAgent((Context) this.payload);
                    break;
                } catch (Throwable unused) {
                    break;
                }
        }
    }

    public SdkTaskRunnable(WebViewContainer container) {
        this.kind = 2;
        this.payload = container.webView;
    }
}
