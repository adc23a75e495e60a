/*
 * Immutable record pairing a config value with its source and a timestamp.
 */
package dramerex;

import app.core.ConfigSource;

public final class ConfigEntry {
	public final ConfigValue value;
	public final ConfigSource source;
	public final long timestamp;

	public ConfigEntry(ConfigValue value, ConfigSource source, long timestamp) {
		this.value = value;
		this.source = source;
		this.timestamp = timestamp;
	}
}
