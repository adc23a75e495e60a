/*
 * Holds a ConfigData; getClass rejects null with NullPointerException.
 */
package dramerex;

import app.core.ConfigData;

public final class ConfigWrapper {
   public final ConfigData config;

   public ConfigWrapper(ConfigData config) {
      config.getClass();
      this.config = config;
   }
}
