/*
 * Weak reference to a ReferenceTarget that also keeps a strong, final reference to a tag object.
 */
package app.core;

import java.lang.ref.WeakReference;

public final class TaggedWeakReference extends WeakReference {
    public final Object tag;

    public TaggedWeakReference(ReferenceTarget referent, Object tag) {
        super(referent);
        this.tag = tag;
    }
}
