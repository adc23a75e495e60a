/*
 * Drives a guide-line widget's single position through layout solving. addToSolver links this
 * run's start node to the parent's start or end node on the guide's axis, either with a fixed
 * margin or marked relative, and makes the guide's own start and end nodes wait on it. apply then
 * resolves the node as a rounded fraction of its first target, and applyDimension copies that
 * value into x or y. addToSolver must run before apply, which reads targets.get(0).
 */
package app.core;

public final class AlignmentConstraint extends LayoutRun {
    /**
     * Orientation 1 writes the node value to x; any other orientation writes y.
     */
    @Override
    public final void applyDimension() {
        LayoutWidget owner = this.widget;
        int orientation = ((GuideLine) owner).orientation;
        LayoutNode node = this.start;
        if (orientation == 1) {
            owner.x = node.value;
            return;
        }
        owner.y = node.value;
    }

    @Override
    public final void resolveDimension() {
        start.clear();
    }

    /**
     * Returns false in every case, whatever state the start node is in.
     */
    @Override
    public final boolean isResolved() {
        return false;
    }

    @Override
    public final void apply(LayoutDependency dependency) {
        LayoutNode node = this.start;
        // Skips unless the node is ready and not yet resolved, so a second call leaves an already
        // resolved value alone.
        if (!node.ready || node.resolved) {
            return;
        }
        LayoutNode target = (LayoutNode) node.targets.get(0);
        // Adding 0.5 before the int cast rounds non-negative results half up: a target of 300 at
        // percent 0.333 gives 99.9 + 0.5 = 100.4, resolved as 100.
        GuideLine guideline = (GuideLine) this.widget;
        // position is a fraction of the target's value
        node.resolve((int) (target.value * guideline.percent + 0.5F));
    }

    public AlignmentConstraint(LayoutWidget parent) {
        super(parent);
    }

    /**
     * Links both directions: the given node lists this run's start as a target, and start lists
     * the node as a dependent.
     */
    public final void addDependency(LayoutNode node) {
        LayoutNode start = this.start;
        start.dependents.add(node);
        node.targets.add(start);
    }

    @Override
    public final void addToSolver() {
        LayoutWidget owner = this.widget;
        GuideLine guideline = (GuideLine) owner;
        int beginOffset = guideline.beginOffset;
        int endOffset = guideline.endOffset;
        int orientation = guideline.orientation;
        LayoutNode node = this.start;
        // A begin offset other than -1 wins over an end offset; with neither set, the node is
        // marked relative and targets the parent's end.
        if (orientation == 1) {
            if (beginOffset != -1) {
                node.targets.add(owner.parent.horizontalRun.start);
                this.widget.parent.horizontalRun.start.dependents.add(node);
                node.margin = beginOffset;
            } else if (endOffset != -1) {
                node.targets.add(owner.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependents.add(node);
                node.margin = -endOffset;
            } else {
                node.relative = true;
                node.targets.add(owner.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependents.add(node);
            }
            addDependency(this.widget.horizontalRun.start);
            addDependency(this.widget.horizontalRun.end);
            return;
        }
        // Same wiring on the vertical runs for any orientation other than 1.
        if (beginOffset != -1) {
            node.targets.add(owner.parent.verticalRun.start);
            this.widget.parent.verticalRun.start.dependents.add(node);
            node.margin = beginOffset;
        } else if (endOffset != -1) {
            node.targets.add(owner.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependents.add(node);
            node.margin = -endOffset;
        } else {
            node.relative = true;
            node.targets.add(owner.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependents.add(node);
        }
        addDependency(this.widget.verticalRun.start);
        addDependency(this.widget.verticalRun.end);
    }
}
