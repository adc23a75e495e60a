/*
 * The constructor stores its five parts, two o91 values, a configuration, a schema and a provider,
 * in final fields without any null check.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's provider role: the object it provides, made of its parts.
public final class mi1 {
    public final o91 a;
    public final o91 b;
    public final pf c;
    public final sj1 d;
    public final ia1 e;

    public mi1(o91 a, o91 b, pf c, sj1 d, ia1 e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
