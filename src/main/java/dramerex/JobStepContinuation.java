/*
 * Keeps the state needed to re-enter PersistentCacheWriter.writeMetadata. invokeSuspend records
 * the result, ORs Integer.MIN_VALUE into label and calls writeMetadata with a null first argument
 * and this object.
 */
package dramerex;

public final class JobStepContinuation extends c.ru {
    public AdLoadErrorHandler firstHandler;
    public AdLoadErrorHandler secondHandler;
    public Object result;
    public int label;
    public final PersistentCacheWriter writer;

    public JobStepContinuation(PersistentCacheWriter writer, c.ru completion) {
        super(completion);
        this.writer = writer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.writer.writeMetadata(null, this);
    }
}
