/*
 * TreeNodeIterator walks linked TreeNode objects from current up to and including end, following
 * next for direction 0 and previous otherwise. remove keeps both bounds valid when a node is
 * unlinked during iteration.
 */
package app.core;

import java.util.Iterator;

public final class TreeNodeIterator extends TreeIteratorBase implements Iterator {
    public final int direction;
    public TreeNode end;
    public TreeNode current;

    public TreeNodeIterator(TreeNode treeNode, TreeNode treeNode2, int i) {
        super();
        this.direction = i;
        this.end = treeNode2;
        this.current = treeNode;
    }

    @Override
    public final void remove(TreeNode nodeVar) {
        // Removing the only node left ends the iteration by clearing both bounds.
        if (this.end == nodeVar && nodeVar == this.current) {
            this.current = null;
            this.end = null;
        }
        TreeNode end = this.end;
        if (end == nodeVar) {
            // step the end back against the iteration direction
            switch (direction) {
                case 0:
                    this.end = end.previous;
                    break;
                default:
                    this.end = end.next;
                    break;
            }
        }
        TreeNode current = this.current;
        if (current == nodeVar) {
            // A removed current moves on to its neighbour, unless it was the end node, in which
            // case iteration stops.
            this.current = current != this.end && this.end != null ? getNeighbor(current) : null;
        }
    }

    public final TreeNode getNeighbor(TreeNode node) {
        switch (direction) {
            case 0:
                return node.next;
            default:
                return node.previous;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.current != null;
    }

    @Override // java.util.Iterator
    public final Object next() {
        TreeNode current = this.current;
        TreeNode end = this.end;
        // Returns the node and advances; once the end node has been returned, current becomes null
        // so hasNext reports false.
        this.current = current != end && end != null ? getNeighbor(current) : null;
        return current;
    }
}
