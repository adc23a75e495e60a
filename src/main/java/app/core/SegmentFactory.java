/*
 * Function-reference object that creates semaphore segments. invoke unboxes a numeric id, casts
 * the previous segment, and returns a new PermitSegment built from both with 0 as its third
 * argument.
 */
package app.core;

public final class SegmentFactory extends FunctionRef implements BinaryInvoker {
    /**
     * Shared singleton; its arity 2 matches the two parameters of invoke.
     */
    public static final SegmentFactory INSTANCE = new SegmentFactory(2, PermitSemaphore.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public SegmentFactory(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        PermitSegment previous = (PermitSegment) obj2;
        int i = PermitSemaphore.SEGMENT_SIZE;
        return new PermitSegment(longValue, previous, 0);
    }
}
