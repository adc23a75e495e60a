/*
 * Holds four untyped fields. The int constructor ignores its argument and leaves them null; the
 * other maps encoding to b, context to c_3, runtime to d and transformer to e.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger and consent roles: a transport factory, a transport, or the consent request app info.
public final class so1 {
    public Object b;
    public Object c_3;
    public Object d;
    public Object e;

    public so1(int kind) {
    }

    public so1(xf context, z60 encoding, b33 transformer, ix1 runtime) {
        b = encoding;
        c_3 = context;
        d = runtime;
        e = transformer;
    }
}
