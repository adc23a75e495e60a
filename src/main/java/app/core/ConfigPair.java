/*
 * Immutable pair copied from a ConfigPairBuilder, casting its DbComponent and its event listener
 * provider string on the way in.
 */
package app.core;

public final class ConfigPair {
    public final DbComponent dbComponent;
    public final String eventListenerProvider;

    public ConfigPair(ConfigPairBuilder box) {
        this.dbComponent = (DbComponent)box.dbComponent;
        this.eventListenerProvider = (String)box.eventListenerProvider;
    }
}
