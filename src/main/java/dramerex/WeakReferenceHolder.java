/*
 * Plain holder for four weak references, all public and initially null.
 */
package dramerex;

import java.lang.ref.WeakReference;

public final class WeakReferenceHolder {
    public WeakReference first;
    public WeakReference second;
    public WeakReference third;
    public WeakReference fourth;
}
