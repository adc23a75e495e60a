package app.core;

import java.util.Iterator;

/**
 * Walks the nodes of an IterableLinkedMap from its head along next links. As a removal listener,
 * it moves its position back when the node it stands on is removed, so iteration can go on.
 */
public final class LinkedListIterator extends EntryRemovalListener implements Iterator {
    public boolean atStart;
    public TreeNode current;
    public final IterableLinkedMap list;

    public LinkedListIterator(IterableLinkedMap map) {
        this.list = map;
        this.atStart = true;
    }

    @Override
    public final void onEntryRemoved(TreeNode treeNode) {
        // Stepping back to the predecessor makes the next call follow that predecessor's next
        // link; if there is none, atStart is set and iteration restarts from the list head.
        if (treeNode == this.current) {
            TreeNode removed = this.current;
            this.current = removed.previous;
            this.atStart = this.current == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.atStart) {
            return this.list.head != null;
        }
        TreeNode treeNode = this.current;
        return (treeNode == null || treeNode.next == null) ? false : true;
    }

    @Override
    public final Object next() {
        if (this.atStart) {
            this.atStart = false;
            this.current = this.list.head;
        } else {
            TreeNode treeNode = this.current;
            // Past the end this returns null rather than throwing.
            this.current = treeNode != null ? treeNode.next : null;
        }
        return this.current;
    }
}
