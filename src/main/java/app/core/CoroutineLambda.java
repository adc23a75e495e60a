/*
 * Coroutine lambda whose arity field picks one of four behaviours in invoke, invokeSuspend and
 * create. invoke makes a fresh instance through create, which carries the same selector. For
 * selectors 0 and 2 it runs that instance's invokeSuspend; for 1 and any other value it returns
 * Unit without resuming it. invokeSuspend rethrows a failure result, then returns the default a70
 * instance, a built cq0 message, or Unit.
 */
package app.core;

public final class CoroutineLambda extends ContinuationImpl2 implements BinaryInvoker {
    /**
     * Selector copied into every instance that create makes; any value other than 0, 1 or 2 takes
     * the default branch in all three methods.
     */
    public final int arity;

    /**
     * The first argument goes to the superclass unchanged, and create always passes 2 for it.
     */
    public CoroutineLambda(int i, Continuation continuation, int i2) {
        super(i, continuation);
        this.arity = i2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.arity) {
            case 0:
                dramerex.a70 adConfig = (dramerex.a70) p1;
                return ((CoroutineLambda) create((Continuation) p2, adConfig)).invokeSuspend(Unit.INSTANCE);
            case 1:
                Unit unit = (Unit) p1;
                create((Continuation) p2, unit);
                Unit unit2 = Unit.INSTANCE;
                CoroutineUtils.throwOnFailure(unit2);
                return unit2;
            case 2:
                dramerex.cq0 userAgentResult = (dramerex.cq0) p1;
                return ((CoroutineLambda) create((Continuation) p2, userAgentResult)).invokeSuspend(Unit.INSTANCE);
            default:
                Unit unit3 = (Unit) p1;
                create((Continuation) p2, unit3);
                Unit unit4 = Unit.INSTANCE;
                CoroutineUtils.throwOnFailure(unit4);
                return unit4;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.arity;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                CoroutineUtils.throwOnFailure(obj);
                dramerex.a70 defaultInstance = dramerex.a70.p();
                return defaultInstance;
            case 1:
                CoroutineUtils.throwOnFailure(obj);
                return unit;
            case 2:
                CoroutineUtils.throwOnFailure(obj);
                // The builder's b() is called before its instance field is read. f then receives
                // the value from cq0.b with bit 4 set, so a result of 1 becomes 5. g is applied
                // before a() yields the returned message.
                dramerex.au0 newBuilder = dramerex.cq0.v();
                newBuilder.b();
                dramerex.cq0 instance = (dramerex.cq0) newBuilder.b;
                dramerex.cq0.f(instance, dramerex.cq0.b(instance) | 4);
                dramerex.cq0.g(instance);
                return (dramerex.cq0) newBuilder.a();
            default:
                CoroutineUtils.throwOnFailure(obj);
                return unit;
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.arity) {
            case 0:
                return new CoroutineLambda(2, continuation, 0);
            case 1:
                return new CoroutineLambda(2, continuation, 1);
            case 2:
                return new CoroutineLambda(2, continuation, 2);
            default:
                return new CoroutineLambda(2, continuation, 3);
        }
    }
}
