/*
 * Contract for objects that create something from a Context and list items.
 */
package app.core;

import android.content.Context;

import java.util.List;

public interface ActionProvider {

    Object create(Context context);

    /**
     * Get items.
     *
     * @return items.
     */
    List getItems();
}
