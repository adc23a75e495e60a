package app.core;

import android.view.ViewTreeObserver;

import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * Once the shortcut chooser of MultiTask kind 5 is first laid out, brings its current shortcut
 * (shortcutId) into view, selected; it listens to that first layout pass only.
 */
public final class ShortcutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MultiTask task;

    public ShortcutLayoutListener(MultiTask task) {
        this.task = task;
    }

    @Override
    public void onGlobalLayout() {
        lib3c_shortcut_create screen = (lib3c_shortcut_create) task.owner;
        screen.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ShortcutGroup[] groups = (ShortcutGroup[]) task.data;
        for (int g = 0; g < groups.length; g++) {
            for (int c = 0; c < groups[g].items.length; c++) {
                if (groups[g].items[c].type == screen.shortcutId) {
                    screen.listView.setSelectedChild(g, c, true);
                    return;
                }
            }
        }
    }
}
