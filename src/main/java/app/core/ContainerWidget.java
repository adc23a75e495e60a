/*
 * Holds a growable array of child layout widgets. It adds those children to a group and to its
 * dependency search, and it rebuilds the child list when copying from another container through a
 * map from originals to copies.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ContainerWidget extends LayoutWidget {
    public LayoutWidget[] children = new LayoutWidget[4];
    public int childCount = 0;

    /**
     * Null and the container itself are ignored. When the array is full it doubles, so capacity
     * goes 4, 8, 16 as the fifth and ninth children arrive.
     */
    public final void addChild(LayoutWidget widget) {
        if (widget == this || widget == null) {
            return;
        }
        int i = this.childCount + 1;
        LayoutWidget[] current = this.children;
        if (i > current.length) {
            this.children = Arrays.copyOf(current, current.length * 2);
        }
        LayoutWidget[] grown = this.children;
        int count = this.childCount;
        grown[count] = widget;
        this.childCount = count + 1;
    }

    /**
     * Each child joins the group's node list once, then the dependency search runs for every
     * child, so all children are group members before any search starts.
     */
    public final void addChildrenTo(int i, WidgetGroup group, ArrayList arrayList) {
        for (int i2 = 0; i2 < this.childCount; i2++) {
            LayoutWidget child = this.children[i2];
            ArrayList nodes = group.nodes;
            if (!nodes.contains(child)) {
                nodes.add(child);
            }
        }
        for (int i3 = 0; i3 < this.childCount; i3++) {
            WidgetGrouping.findDependents(this.children[i3], i, arrayList, group);
        }
    }

    /**
     * Each source child is looked up in hashMap, so the map must already hold its copy; a missing
     * entry gives null, which addChild skips.
     */
    @Override
    public void copy(LayoutWidget widget, HashMap hashMap) {
        super.copy(widget, hashMap);
        ContainerWidget containerWidget = (ContainerWidget) widget;
        this.childCount = 0;
        for (int i = 0; i < containerWidget.childCount; i++) {
            addChild((LayoutWidget) hashMap.get(containerWidget.children[i]));
        }
    }

    public void reset() {
    }
}
