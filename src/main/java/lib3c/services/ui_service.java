/*
 * Bound service that hands each binding client a new ServiceBinder.
 */
package lib3c.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.ServiceBinder;

public class ui_service extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

}
