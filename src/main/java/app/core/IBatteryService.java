package app.core;

import android.os.IInterface;

/**
 * The battery service's binder interface ("lib3c.services.battery_interface"), from the battery
 * monitor app or this app's own remote service.
 */
public interface IBatteryService extends IInterface {
}
