/*
 * Warms a set of device property groups by forcing eight SafeLazy holders in a fixed order when
 * execute runs, then reports success with Unit. Seven holders share DevicePropertyInitializer,
 * told apart by an index from 0 to 6, and one uses DefaultDependencyProvider. Two helpers are also
 * exposed: one tells whether any activity can handle an intent, and one tells whether external
 * storage is mounted and usable for writing by this app.
 */
package dramerex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import app.core.Continuation;
import app.core.FileFactory;
import app.core.ResolveFlagsCompat;
import app.core.SafeLazy;
import app.core.Unit;

import java.util.Collection;

public final class DevicePropertiesTask extends AbstractAdLoader {
    public final Context context;
    public final PackageManager packageManager;
    public final Logger2 sessionInfo;
    public final SafeLazy deviceInfo;
    public final SafeLazy buildInfo;
    public final SafeLazy constantInfo;
    public final SafeLazy storageInfo;
    public final SafeLazy networkInfo;
    public final SafeLazy displayInfo;
    public final SafeLazy localeInfo;
    public final SafeLazy sensorInfo;

    public DevicePropertiesTask(Context context, Logger2 sessionInfo) {
        super(CuiName.CUI_NAME_DEVICE_PROPERTIES_INIT_TASK, 2);
        this.context = context;
        this.sessionInfo = sessionInfo;
        this.packageManager = context.getPackageManager();
        // Each initializer gets this task and an index that selects its group; the indexes are not
        // in field order, so match holders by number, not by position.
        this.deviceInfo = new SafeLazy(new DevicePropertyInitializer(this, 4));
        this.buildInfo = new SafeLazy(new DevicePropertyInitializer(this, 0));
        this.constantInfo = new SafeLazy(DefaultDependencyProvider.INSTANCE);
        this.storageInfo = new SafeLazy(new DevicePropertyInitializer(this, 2));
        this.networkInfo = new SafeLazy(new DevicePropertyInitializer(this, 1));
        this.displayInfo = new SafeLazy(new DevicePropertyInitializer(this, 5));
        this.localeInfo = new SafeLazy(new DevicePropertyInitializer(this, 3));
        this.sensorInfo = new SafeLazy(new DevicePropertyInitializer(this, 6));
    }

    @Override
    public final Object execute(Continuation continuation) {
        // The returned values are discarded, so these calls exist to compute and cache each group,
        // in exactly this order.
        this.deviceInfo.getValue();
        this.constantInfo.getValue();
        this.buildInfo.getValue();
        this.storageInfo.getValue();
        this.networkInfo.getValue();
        this.displayInfo.getValue();
        this.localeInfo.getValue();
        this.sensorInfo.getValue();

        return new SuccessResult(Unit.INSTANCE);
    }

    public final boolean canResolveIntent(Intent intent) {
        Context context = this.context;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            Collection flags;
            // From Android 13 queryIntentActivities takes a flags object, here supplied by
            // ResolveFlagsCompat; older levels use the int overload with 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                flags = packageManager.queryIntentActivities(intent, ResolveFlagsCompat.defaults());
                // getClass serves as a null check and throws NullPointerException if the list is
                // null.
                flags.getClass();
                if (flags.isEmpty()) return false;
            } else {
                flags = packageManager.queryIntentActivities(intent, 0);
                flags.getClass();
                if (flags.isEmpty()) return false;
            }
            return true;
        }
        // With no package manager, the intent is reported as not resolvable.
        return false;
    }

    public final boolean isExternalStorageReady() {
        // Requires the state "mounted"; from Android 11 no permission is checked, and on earlier
        // levels WRITE_EXTERNAL_STORAGE must be granted, where 0 is PERMISSION_GRANTED.
        return FileFactory.areEqual(Environment.getExternalStorageState(), "mounted") && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || this.context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0);
    }
}
