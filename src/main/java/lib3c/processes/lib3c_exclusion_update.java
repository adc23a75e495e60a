/*
 * Reloads the exclusion list and map into ExclusionCache's static fields each time the service is
 * started, then stops itself; binding is not supported.
 */
package lib3c.processes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.ExclusionCache;
import app.core.Preferences;

public class lib3c_exclusion_update extends Service {
   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
       Preferences.init(this);
       ExclusionCache.exclusionList = ExclusionCache.loadExclusionList();
       ExclusionCache.exclusionMap = ExclusionCache.loadExclusionMap();
		
       stopSelf();
       // The reload finishes before this returns, so there is nothing for the system to redo if
       // the process is killed.
       return Service.START_NOT_STICKY;
   }
    
   @Override
   public final IBinder onBind(Intent intent) {
       return null;
   }
}
