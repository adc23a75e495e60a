/*
 * Resumption hook for its owner m: invokeSuspend saves the resumed value in l, sets the sign bit
 * of n, and calls m's b with itself. The casts on the null arguments select which b overload is
 * called.
 */
package dramerex;

import app.core.ValueHolder;

import java.io.Closeable;
import java.io.Serializable;

public final class ce2 extends c.ru {
    public Object a;
    public Object b;
    public Serializable c;
    public th3 d;
    public Closeable e;
    public Object f;
    public ue2 g;
    public ValueHolder h;
    public int i;
    public int j;
    public long k;
    public Object l;
    public int n;
    public final pe2 m;

    public ce2(pe2 owner, c.ru completion) {
        super(completion);
        this.m = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.l = obj;
        // marks the call as a resumption
        this.n |= Integer.MIN_VALUE;
        return this.m.b((qw2) null, (String) null, (c.ru) this);
    }
}
