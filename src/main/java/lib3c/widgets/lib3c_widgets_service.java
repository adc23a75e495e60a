/*
 * A started service that loops: refresh runs updateWidgets in a BackgroundTask2, and on completion
 * either stops the service when no widget is left or posts itself again after REFRESH_DELAY. The
 * running flag and removeCallbacks before every post keep at most one refresh pending. Binding
 * returns an IWidgetsService whose refreshWidget redraws one widget.
 */
package lib3c.widgets;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.core.BackgroundTask2;
import app.core.IWidgetsService;

/**
 * Keeps the app's widgets up to date: while it runs it redraws them all with fresh values every
 * REFRESH_DELAY ms, and stops when no widget is left.
 */
public class lib3c_widgets_service extends Service {
    /**
     * 10 seconds between refreshes.
     */
    public static final long REFRESH_DELAY = 10000;

    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Cleared in onDestroy so a task finishing after destruction does not post another refresh.
     */
    boolean running;

    final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            final Context context = getApplicationContext();
            new BackgroundTask2<Void>() {
                @Override
                public Void doInBackground(Void... args) {
                    // Every provider, no item rebuild, fresh data, all ids.
                    lib3c_widget_base.updateWidgets(context, null, false, false, null);
                    return null;
                }

                @Override
                public void onPostExecute(Void result) {
                    // widgetIds was just refilled by loadWidgets during this update.
                    if (lib3c_widget_base.widgetIds.isEmpty()) {
                        stopSelf();
                    } else if (running) {
                        // Removing before posting keeps a single pending refresh even if another
                        // was queued meanwhile.
                        handler.removeCallbacks(refresh);
                        handler.postDelayed(refresh, REFRESH_DELAY);
                    }
                }
            }.executeUI();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // A repeated start restarts the loop at once instead of adding a second one.
        handler.removeCallbacks(refresh);
        handler.post(refresh);
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read here, so a null one does no harm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(refresh);
        super.onDestroy();
    }

    /** Bound to (BoundServiceConnection.connectWidgetsService), it redraws a widget when asked. */
    @Override
    public IBinder onBind(Intent intent) {
        return new WidgetsBinder();
    }

    final class WidgetsBinder extends Binder implements IWidgetsService {
        WidgetsBinder() {
            // attachInterface lets queryLocalInterface with DESCRIPTOR return this object to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void refreshWidget(int widgetId) {
            // Redraws only this id, but still has dbComponent read fresh data for every item.
            lib3c_widget_base.updateWidgets(getApplicationContext(), null, false, false, new int[]{widgetId});
        }
    }
}
