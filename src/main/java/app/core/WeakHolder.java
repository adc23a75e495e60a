/*
 * WeakReference subclass that only forwards its referent to the superclass.
 */
package app.core;

import java.lang.ref.WeakReference;

public final class WeakHolder extends WeakReference
{
    public WeakHolder(final Object o) {
        super(o);
    }
}
