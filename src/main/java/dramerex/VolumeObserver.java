/*
 * Reacts to content changes delivered on a Handler by queueing a volume check on its own
 * single-thread executor, with at most one check queued at a time. It holds the audio manager,
 * config and owning SignalManager, and passes itself to the queued task.
 */
package dramerex;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import app.core.LibraryDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class VolumeObserver extends ContentObserver {
    public final AtomicReference lastVolume = new AtomicReference<>(Float.valueOf(-1.0f));
    public final AtomicBoolean pending = new AtomicBoolean(false);
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler;
    public final Context context;
    public final AudioManager audioManager;
    public final LibraryDatabase config;
    public final SignalManager owner;

    public VolumeObserver(Handler handler, Context context, LibraryDatabase libraryDatabase, SignalManager volumeManager) {
        super(handler);
        this.handler = handler;
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.config = libraryDatabase;
        this.owner = volumeManager;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Only one volume check is queued at a time.
        if (this.pending.getAndSet(true)) {
            // A check is already queued, so this change is dropped.
            return;
        }
        // pending is set by the check above and never cleared in this class. Later changes are
        // therefore ignored until something resets pending to false.
        MainThreadTask task = new MainThreadTask(1, this);
        this.executor.submit(task);
    }
}
