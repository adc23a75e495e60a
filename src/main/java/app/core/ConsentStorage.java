/*
 * Pairs an Android context with two hash maps, cache and pending, and exposes five fixed consent
 * preference keys; the constructor only stores the context, and both maps start empty.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;

public final class ConsentStorage {

  /**
   * Keys of the stored consent values.
   */
  public static final ConsentKeys consentKeys = ConsentKeys.of(5,
      "UMP_CoMoAdStoragePurposeConsentStatus",
      "UMP_CoMoAdUserDataPurposeConsentStatus",
      "UMP_CoMoAdPersonalizationPurposeConsentStatus",
      "UMP_CoMoAnalyticsStoragePurposeConsentStatus",
      "IABTCF_gdprApplies");

  public final Context context;

  public final HashMap cache = new HashMap<>();

  public final HashMap pending = new HashMap<>();

  public ConsentStorage(Context context) {
    this.context = context;
  }
}
