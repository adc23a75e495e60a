package app.core;

import android.os.Binder;

/**
 * The binder ui_service hands to each client that binds to it.
 */
public final class ServiceBinder extends Binder {
}
