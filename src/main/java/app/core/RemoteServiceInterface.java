/*
 * Marker extending Android's IInterface for binder service interfaces; it adds no methods.
 */
package app.core;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {
}
