/*
 * Resumption hook: saves the resumed value in b, sets the sign bit of d, and re-calls owner c's a
 * with three nulls and itself.
 */
package dramerex;

public final class cg0 extends c.ru {
    public dg0 a;
    public Object b;
    public int d;
    public final dg0 c;

    public cg0(dg0 owner, c.ru completion) {
        super(completion);
        this.c = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.b = obj;
        // marks the call as a resumption
        this.d |= Integer.MIN_VALUE;
        return this.c.a(null, null, null, this);
    }
}
