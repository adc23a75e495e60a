package app.core;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Told when an entry of a lib3c_drop_down is selected.
 */
public interface ItemSelectedListener {
    void onItemSelected(lib3c_drop_down dropDown, int position);
}
