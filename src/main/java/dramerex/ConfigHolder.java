/*
 * Wraps one ConfigSource, rejecting null at construction because getClass() on null throws
 * NullPointerException.
 */
package dramerex;

import app.core.ConfigSource;

public final class ConfigHolder {

    public final ConfigSource config;

    public ConfigHolder(ConfigSource configSource) {
        configSource.getClass();
        this.config = configSource;
    }
}
