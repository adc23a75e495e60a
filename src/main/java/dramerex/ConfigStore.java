/*
 * Concrete AbstractConfigStore that forwards its four constructor arguments unchanged and adds a
 * static instance slot.
 */
package dramerex;

import android.content.Context;

public final class ConfigStore extends AbstractConfigStore {

  public static ConfigStore instance;

  public ConfigStore(Context context, String filename, String prefKey, String migrationKey) {
    super(context, filename, prefKey, migrationKey);
  }
}
