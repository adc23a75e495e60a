/*
 * Resumption hook: stores the resumed value in a, sets the sign bit of c, and re-enters owner b's
 * a with itself.
 */
package dramerex;

public final class cf extends c.ru {
    public Object a;
    public int c;
    public final df b;

    public cf(df owner, c.ru completion) {
        super(completion);
        this.b = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.a = obj;
        // marks the call as a resumption
        this.c |= Integer.MIN_VALUE;
        return this.b.a(this);
    }
}
