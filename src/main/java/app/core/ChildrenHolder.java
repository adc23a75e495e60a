package app.core;

/**
 * A {@link ChildrenProvider} holding a fixed array of entries.
 */
public final class ChildrenHolder implements ChildrenProvider {
    public final ConfigEntry[] children;

    /**
     * The array is stored without copying, so later writes to it show through children.
     */
    public ChildrenHolder(ConfigEntry[] children) {
        this.children = children;
    }

}
