/*
 * Value holder for prewarming and HSDP-service options, with equality, hashing and text form over
 * all eight fields in declaration order. The constructor stores each argument as given, so the
 * extra-query map is the caller's own object, and later changes to it show up in equals, hashCode
 * and toString. The three strings and the map are dereferenced on this side of equals and
 * hashCode, so they must be non-null.
 */
package dramerex;

import app.core.ConstantMapper;
import app.core.HashMixer;

import java.util.Map;

public final class PlayPrewarmOptions {

  public final boolean enablePrewarming;

  public final String prefetchUrl;

  public final boolean skipOfflineNotificationFlow;

  public final boolean enableHsdpService;

  public final String hsdpServiceTargetAppPackageName;

  public final int hsdpInvocationCallbackBitmask;

  public final String hsdpServiceReferrer;

  /**
   * Declared as Object though the constructor only accepts a Map; comparisons use the map's own
   * equals and hashCode.
   */
  public final Object hsdpServiceExtraQueryParams;

  public PlayPrewarmOptions(
      boolean enablePrewarming,
      String prefetchUrl,
      boolean skipOfflineNotificationFlow,
      boolean enableHsdpService,
      String hsdpServiceTargetAppPackageName,
      int hsdpInvocationCallbackBitmask,
      String hsdpServiceReferrer,
      Map hsdpServiceExtraQueryParams) {
    this.enablePrewarming = enablePrewarming;
    this.prefetchUrl = prefetchUrl;
    this.skipOfflineNotificationFlow = skipOfflineNotificationFlow;
    this.enableHsdpService = enableHsdpService;
    this.hsdpServiceTargetAppPackageName = hsdpServiceTargetAppPackageName;
    this.hsdpInvocationCallbackBitmask = hsdpInvocationCallbackBitmask;
    this.hsdpServiceReferrer = hsdpServiceReferrer;
    this.hsdpServiceExtraQueryParams = hsdpServiceExtraQueryParams;
  }

  /**
   * Identical references are equal at once. Otherwise the other object must be a
   * PlayPrewarmOptions matching every field, with the booleans and the bitmask compared by value
   * and the rest by equals.
   */
  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (!(obj instanceof PlayPrewarmOptions)) {
        return false;
      }
      PlayPrewarmOptions playPrewarmOptions = (PlayPrewarmOptions) obj;
      if (this.enablePrewarming != playPrewarmOptions.enablePrewarming
          || !this.prefetchUrl.equals(playPrewarmOptions.prefetchUrl)
          || this.skipOfflineNotificationFlow != playPrewarmOptions.skipOfflineNotificationFlow
          || this.enableHsdpService != playPrewarmOptions.enableHsdpService
          || !this.hsdpServiceTargetAppPackageName.equals(
              playPrewarmOptions.hsdpServiceTargetAppPackageName)
          || this.hsdpInvocationCallbackBitmask
              != playPrewarmOptions.hsdpInvocationCallbackBitmask
          || !this.hsdpServiceReferrer.equals(
              playPrewarmOptions.hsdpServiceReferrer)
          || !this.hsdpServiceExtraQueryParams.equals(
              playPrewarmOptions.hsdpServiceExtraQueryParams)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Booleans count as 1 or 0, and each step multiplies by 31; with enablePrewarming true, the
    // seed passed with prefetchUrl is 31.
    int hash = ConstantMapper.hashStringMix((this.enablePrewarming ? 1 : 0) * 31, this.prefetchUrl, 31);
    hash = (hash + (this.skipOfflineNotificationFlow ? 1 : 0)) * 31;
    hash =
        ConstantMapper.hashStringMix(
            (hash + (this.enableHsdpService ? 1 : 0)) * 31, this.hsdpServiceTargetAppPackageName, 31);
    hash =
        ConstantMapper.hashStringMix(
            HashMixer.mixInt(this.hsdpInvocationCallbackBitmask, hash), this.hsdpServiceReferrer, 31);
    // The map's hash is added last, without a further multiply.
    return this.hsdpServiceExtraQueryParams.hashCode() + hash;
  }

  @Override
  public final String toString() {
    boolean hsdpEnabled = this.enableHsdpService;
    // Field order in the text matches the constructor.
    return "PlayPrewarmOptions(enablePrewarming="
        + this.enablePrewarming
        + ", prefetchUrl="
        + this.prefetchUrl
        + ", skipOfflineNotificationFlow="
        + this.skipOfflineNotificationFlow
        + ", enableHsdpService="
        + hsdpEnabled
        + ", hsdpServiceTargetAppPackageName="
        + this.hsdpServiceTargetAppPackageName
        + ", hsdpInvocationCallbackBitmask="
        + this.hsdpInvocationCallbackBitmask
        + ", hsdpServiceReferrer="
        + this.hsdpServiceReferrer
        + ", hsdpServiceExtraQueryParams="
        + this.hsdpServiceExtraQueryParams
        + ")";
  }
}
