/*
 * Wraps a lock-free list node, and toString prints it as the node's own text inside Removed[ ].
 */
package app.core;

public final class RemovedNode
{
    public final kotlinx.coroutines.internal.LockFreeLinkedListNode node;

    public RemovedNode(final kotlinx.coroutines.internal.LockFreeLinkedListNode node) {
        this.node = node;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.node + "]";
    }
}
