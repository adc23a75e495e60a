/*
 * Returns an adapter when the requested type matches its target, and null otherwise to signal no
 * match.
 */
package app.core;

/** Matches a type exactly (kind 0), by hierarchy (kind 1) or by type key (other kinds). */
public final class SimpleTypeAdapterFactory implements AdapterFactory {
    public final int matchKind;
    public final Object matchTarget;
    public final ValueAdapter adapter;

    /**
     * The arguments come in the order target, adapter, kind. For kinds 0 and 1 the target must be
     * a Class, since toString casts it and kind 1's create does too.
     */
    public SimpleTypeAdapterFactory(Object target, ValueAdapter adapter, int kind) {
        this.matchKind = kind;
        this.matchTarget = target;
        this.adapter = adapter;
    }

    @Override
    public ValueAdapter create(AdapterContext context, TypeKey typeKey) {
        switch (this.matchKind) {
            case 0:
                // Raw classes are compared by identity, so a subclass of the target gets null.
                return typeKey.rawType == this.matchTarget ? this.adapter : null;
            case 1:
                Class rawType = typeKey.rawType;
                // Accepts the target and any subtype, and returns a new HierarchyAdapter built
                // from this factory and the requested raw type, not the stored adapter.
                return !((Class) this.matchTarget).isAssignableFrom(rawType) ? null : new HierarchyAdapter(this, rawType);
            default:
                // Compares the whole type key with equals rather than only its raw class.
                return typeKey.equals(this.matchTarget) ? this.adapter : null;
        }
    }

    @Override
    public String toString() {
        switch (this.matchKind) {
            case 0:
                return "Factory[type=" + ((Class) this.matchTarget).getName() + ",adapter=" + this.adapter + "]";
            case 1:
                return "Factory[typeHierarchy=" + ((Class) this.matchTarget).getName() + ",adapter=" + this.adapter + "]";
            default:
                // Other kinds fall back to Object.toString.
                return super.toString();
        }
    }
}
