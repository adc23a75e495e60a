/*
 * b makes the single instance on its first call and ignores the context; a returns that instance,
 * or null until b has run. c shares the destination's encoding set rather than copying it.
 */
package app.core;

import android.content.Context;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the transport runtime.
public final class ix1 {
    private static ix1 instance;

    public static void b(Context context) {
        if (instance == null) instance = new ix1();
    }

    public static ix1 a() {
        return instance;
    }

    // a transport factory for the destination: its encodings in b, a context in c_3, this runtime in d
    public so1 c(ol destination) {
        so1 factory = new so1(0);
        factory.b = destination.b;
        factory.c_3 = new xf();
        factory.d = this;
        return factory;
    }
}
