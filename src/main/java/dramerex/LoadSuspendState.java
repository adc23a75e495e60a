/*
 * State object for LoadTask.execute, keeping the resumed value, a state number and a task
 * reference.
 */
package dramerex;

public final class LoadSuspendState extends c.ru
{

    public final LoadTask owner;
    public Object result;
    public int resumeState;
    public LoadTask loader;

    public LoadSuspendState(LoadTask task, c.ru continuationimpl)
    {
        super(continuationimpl);
        owner = task;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // Sets the sign bit, then calls execute again with this object.
        resumeState = resumeState | 0x80000000;
        return owner.execute(this);
    }
}
