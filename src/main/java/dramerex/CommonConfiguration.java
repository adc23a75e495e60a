/*
 * Immutable holder for one ad response's configuration: request and response text, header and
 * extras holders, timing values, a renderer limit and flags. equals compares the fields one by one
 * and returns false at the first mismatch. hashCode folds the same fields with multiplier 31, and
 * toString prints each field with its name. In hashCode only bowResponseError and
 * throttleConfiguration are checked for null. The String fields, noFillUrls and the other holders
 * are dereferenced directly, so they must be non-null there.
 */
package dramerex;

import app.core.ContextHolder;
import core.DataClassHelpers;
import app.core.FileFactory;
import core.HashUtils;
import core.LongUtils;
import app.core.MapFactory;

import java.util.ArrayList;

// Configuration values shared by an ad response.
public final class CommonConfiguration {
  public final boolean isIdless;
  public final boolean isPersistentAdEnabled;
  public final boolean isCrossProcessAdEnabled;
  public final String adapterResponseReplacementKey;
  public final String adRequestPostBody;
  public final String adRequestUrl;
  public final String adResponseBody;
  public final ContextHolder adResponseHeaders;
  public final ContextHolder biddingData;
  public final ContextHolder inspectorExtras;
  public final ContextHolder responseInfoExtras;
  public final ContextHolder throttleConfiguration;
  public final BowResponseError bowResponseError;
  public final String placementLabel;
  public final long latency;
  public final int maxParallelRenderers;
  public final ArrayList noFillUrls;
  public final long refreshInterval;
  public final long proactiveRefreshLoadDelayInterval;
  public final int responseCode;
  public final String scionQueryEventId;

  public CommonConfiguration(
      String adapterResponseReplacementKey,
      String adRequestPostBody,
      String adRequestUrl,
      String adResponseBody,
      ContextHolder adResponseHeaders,
      ContextHolder biddingData,
      BowResponseError bowResponseError,
      String placementLabel,
      ContextHolder inspectorExtras,
      boolean isIdless,
      long latency,
      int maxParallelRenderers,
      ArrayList noFillUrls,
      long refreshInterval,
      long proactiveRefreshLoadDelayInterval,
      int responseCode,
      ContextHolder responseInfoExtras,
      String scionQueryEventId,
      boolean isPersistentAdEnabled,
      ContextHolder throttleConfiguration,
      boolean isCrossProcessAdEnabled) {
    this.adapterResponseReplacementKey = adapterResponseReplacementKey;
    this.adRequestPostBody = adRequestPostBody;
    this.adRequestUrl = adRequestUrl;
    this.adResponseBody = adResponseBody;
    this.adResponseHeaders = adResponseHeaders;
    this.biddingData = biddingData;
    this.bowResponseError = bowResponseError;
    this.placementLabel = placementLabel;
    this.inspectorExtras = inspectorExtras;
    this.isIdless = isIdless;
    this.latency = latency;
    this.maxParallelRenderers = maxParallelRenderers;
    this.noFillUrls = noFillUrls;
    this.refreshInterval = refreshInterval;
    this.proactiveRefreshLoadDelayInterval = proactiveRefreshLoadDelayInterval;
    this.responseCode = responseCode;
    this.responseInfoExtras = responseInfoExtras;
    this.scionQueryEventId = scionQueryEventId;
    this.isPersistentAdEnabled = isPersistentAdEnabled;
    this.throttleConfiguration = throttleConfiguration;
    this.isCrossProcessAdEnabled = isCrossProcessAdEnabled;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if ((other instanceof CommonConfiguration) == false) {
      return false;
    }
    CommonConfiguration that = ((CommonConfiguration) other);
    // String fields are compared with equals called on this side, so a null here throws instead of
    // comparing; the holder fields go through FileFactory.matches.
    if (this.adapterResponseReplacementKey.equals(that.adapterResponseReplacementKey) == false) {
      return false;
    }
    if (this.adRequestPostBody.equals(that.adRequestPostBody) == false) {
      return false;
    }
    if (this.adRequestUrl.equals(that.adRequestUrl) == false) {
      return false;
    }
    if (this.adResponseBody.equals(that.adResponseBody) == false) {
      return false;
    }
    if (!FileFactory.matches(this.adResponseHeaders, that.adResponseHeaders)) {
      return false;
    }
    if (!FileFactory.matches(this.biddingData, that.biddingData)) {
      return false;
    }
    if (!FileFactory.matches(this.bowResponseError, that.bowResponseError)) {
      return false;
    }
    if (this.placementLabel.equals(that.placementLabel) == false) {
      return false;
    }
    if (!FileFactory.matches(this.inspectorExtras, that.inspectorExtras)) {
      return false;
    }

    // Flag and numeric fields compare by value.
    if (this.isIdless != that.isIdless) {
      return false;
    }

    if (this.latency != that.latency) {
      return false;
    }

    if (this.maxParallelRenderers != that.maxParallelRenderers) {
      return false;
    }
    if (this.noFillUrls.equals(that.noFillUrls) == false) {
      return false;
    }
    // The two interval longs go through LongUtils.equalsLong, whereas latency above uses a plain
    // != comparison.
    if (!LongUtils.equalsLong(this.refreshInterval, that.refreshInterval)) {
      return false;
    }
    if (!LongUtils.equalsLong(
        this.proactiveRefreshLoadDelayInterval, that.proactiveRefreshLoadDelayInterval)) {
      return false;
    }

    if (this.responseCode != that.responseCode) {
      return false;
    }
    // responseInfoExtras uses equals directly, unlike the other holder fields.
    if (this.responseInfoExtras.equals(that.responseInfoExtras) == false) {
      return false;
    }
    if (this.scionQueryEventId.equals(that.scionQueryEventId) == false) {
      return false;
    }

    if (this.isPersistentAdEnabled != that.isPersistentAdEnabled) {
      return false;
    }
    if (!FileFactory.matches(this.throttleConfiguration, that.throttleConfiguration)) {
      return false;
    }

    // The last field decides the result once every earlier check has passed.
    return this.isCrossProcessAdEnabled == that.isCrossProcessAdEnabled;
  }

  @Override
  public final int hashCode() {
    // Polynomial fold: start from the first string's hash and multiply by 31 after each field. For
    // example, if two objects differ only in isCrossProcessAdEnabled, their hashes differ by
    // exactly 1, since that flag is added last with no multiply.
    int result = this.adapterResponseReplacementKey.hashCode() * 31;
    result = HashUtils.mixString(result, this.adRequestPostBody, 31);
    result = HashUtils.mixString(result, this.adRequestUrl, 31);
    result = HashUtils.mixString(result, this.adResponseBody, 31);
    // Holders contribute the hash of their value field, so value must be non-null for these
    // holders.
    result = (this.adResponseHeaders.value.hashCode() + result) * 31;
    result = (this.biddingData.value.hashCode() + result) * 31;
    BowResponseError bowResponseError = this.bowResponseError;
    // A null bowResponseError contributes 0 before the multiply.
    result = (result + (bowResponseError == null ? 0 : bowResponseError.hashCode())) * 31;
    result = HashUtils.mixString(result, this.placementLabel, 31);
    result = (this.inspectorExtras.value.hashCode() + result) * 31;

    result = (result + (this.isIdless ? 1 : 0)) * 31;

    result = DataClassHelpers.mixLong(result, this.latency, 31);

    // maxParallelRenderers and responseCode are mixed through MapFactory.mixInt, with the running
    // result as the second argument.
    result = MapFactory.mixInt(this.maxParallelRenderers, result);
    result = (this.noFillUrls.hashCode() + result) * 31;

    int seed = LongUtils.seed;
    result = DataClassHelpers.mixLong(result, this.refreshInterval, 31);

    result = DataClassHelpers.mixLong(result, this.proactiveRefreshLoadDelayInterval, 31);

    result = MapFactory.mixInt(this.responseCode, result);
    result = (this.responseInfoExtras.value.hashCode() + result) * 31;
    result = HashUtils.mixString(result, this.scionQueryEventId, 31);

    result = (result + (this.isPersistentAdEnabled ? 1 : 0)) * 31;
    ContextHolder throttleConfiguration = this.throttleConfiguration;
    // A null throttleConfiguration contributes 0, matching its null check.
    result = (result + (throttleConfiguration != null ? throttleConfiguration.value.hashCode() : 0)) * 31;

    return result + (this.isCrossProcessAdEnabled ? 1 : 0);
  }

  @Override
  public final String toString() {
    // The interval longs are formatted with LongUtils.toStringLong, while latency is appended as a
    // plain long.
    String refreshIntervalStr = LongUtils.toStringLong(this.refreshInterval);
    String proactiveRefreshLoadDelayIntervalStr =
        LongUtils.toStringLong(this.proactiveRefreshLoadDelayInterval);

    // newBuilder seeds the text with the first labels and values, appendFields adds the next pair,
    // and the rest is appended directly.
    StringBuilder builder =
        DataClassHelpers.newBuilder(
            "CommonConfiguration(adapterResponseReplacementKey=",
            this.adapterResponseReplacementKey,
            ", adRequestPostBody=",
            this.adRequestPostBody,
            ", adRequestUrl=");
    DataClassHelpers.appendFields(
        builder, this.adRequestUrl, ", adResponseBody=", this.adResponseBody, ", adResponseHeaders=");
    return builder
        .append(this.adResponseHeaders)
        .append(", biddingData=")
        .append(this.biddingData)
        .append(", bowResponseError=")
        .append(this.bowResponseError)
        .append("")
        .append(this.placementLabel)
        .append(", inspectorExtras=")
        .append(this.inspectorExtras)
        .append(", isIdless=")
        .append(this.isIdless)
        .append(", latency=")
        .append(this.latency)
        .append(", maxParallelRenderers=")
        .append(this.maxParallelRenderers)
        .append(", noFillUrls=")
        .append(this.noFillUrls)
        .append(", refreshInterval=")
        .append(refreshIntervalStr)
        .append(", proactiveRefreshLoadDelayInterval=")
        .append(proactiveRefreshLoadDelayIntervalStr)
        .append(", responseCode=")
        .append(this.responseCode)
        .append(", responseInfoExtras=")
        .append(this.responseInfoExtras)
        .append(", scionQueryEventId=")
        .append(this.scionQueryEventId)
        .append(", isPersistentAdEnabled=")
        .append(this.isPersistentAdEnabled)
        .append(", throttleConfiguration=")
        .append(this.throttleConfiguration)
        .append(", isCrossProcessAdEnabled=")
        .append(this.isCrossProcessAdEnabled)
        .append(")")
        .toString();
  }
}
