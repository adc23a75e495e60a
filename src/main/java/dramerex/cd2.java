/*
 * Resumption hook for its owner k: invokeSuspend stores the resumed value in j, sets the sign bit
 * of l, and re-enters k's a with placeholder arguments and itself as the last argument.
 */
package dramerex;

import app.core.AdRequestHolder;

public final class cd2 extends c.ru {
    public hd2 a;
    public AdRequestHolder b;
    public qw2 c;
    public Object d;
    public Object e;
    public Object f;
    public z1 g;
    public int h;
    public int i;
    public Object j;
    public int l;
    public final hd2 k;

    public cd2(hd2 owner, c.ru completion) {
        super(completion);
        this.k = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.j = obj;
        // marks the call as a resumption
        this.l |= Integer.MIN_VALUE;
        return this.k.a(null, null, null, 0, null, null, this);
    }
}
