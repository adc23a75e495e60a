/*
 * Callback that receives the drop-down that changed and the index of the entry the user chose.
 */
package app.core;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Told when the user picks an entry of a lib3c_drop_down.
 */
public interface ItemSelectedListener {
    void onItemSelected(lib3c_drop_down dropDown, int position);
}
