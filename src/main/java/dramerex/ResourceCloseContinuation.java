/*
 * Stores the suspended state of ResourceTask.run: the saved input, the cursor, the open Closeable
 * and the resume label.
 */
package dramerex;

import app.core.ResourceTask;

import java.io.Closeable;

public final class ResourceCloseContinuation extends c.ru {
    public Object savedInput;
    public Closeable resource;
    public Object savedCursor;
    public Object result;
    public int label;
    public final ResourceTask owner;

    public ResourceCloseContinuation(ResourceTask owner, c.ru continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws WrappedThrowableException {
        this.result = obj;
        // Keeps the resumed value, sets the label's top bit and calls ResourceTask.run again with
        // the owner and this object.
        this.label |= Integer.MIN_VALUE;
        return ResourceTask.run(this.owner, this);
    }
}
