/*
 * State object for ItemProcessor.processItems, holding an iterator, the current key and
 * ItemRecord, a flag, a processor reference, the resumed value and a state number.
 */
package dramerex;

import app.core.ItemRecord;

import java.util.Iterator;

public final class IteratorSuspendState extends c.ru
{

    public final ItemProcessor holder;
    public boolean flag;
    public Object result;
    public int resumeState;
    public ItemProcessor owner;
    public Iterator iterator;
    public String key;
    public ItemRecord item;

    public IteratorSuspendState(ItemProcessor processor, c.ru continuationimpl)
    {
        super(continuationimpl);
        holder = processor;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // With the sign bit set, processItems is called again with null, false and this object.
        resumeState = resumeState | 0x80000000;
        return holder.processItems(null, false, this);
    }
}
