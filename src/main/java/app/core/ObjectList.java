/*
 * A List that also hands out one extra object through getObject.
 */
package app.core;

import java.util.List;

public interface ObjectList extends List {
    Object getObject();
}
