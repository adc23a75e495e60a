/*
 * Stats message with eight fields numbered 1 to 8, covering totals for the manager and values for
 * one preloader. A default instance is created and registered when the class loads, and newBuilder
 * makes builders from it. The five static setters write fields of the given instance directly.
 */
package dramerex;

import app.core.AppUtils;
import app.core.PreloaderStatsBuilder;

public final class PreloaderStats extends ProtoMessage {
  public static final int TOTAL_INFLIGHT_AD_LIMIT_FIELD_NUMBER = 1;
  public static final int NUM_PRELOADED_ADS_FIELD_NUMBER = 2;
  public static final int NUM_PRELOADERS_FIELD_NUMBER = 3;
  public static final int PRELOADER_FORMAT_FIELD_NUMBER = 4;
  public static final int PRELOADER_PRELOAD_ID_FIELD_NUMBER = 5;
  public static final int PRELOADER_MAX_BUFFER_SIZE_FIELD_NUMBER = 6;
  public static final int PRELOADER_NUM_ADS_AVAILABLE_FIELD_NUMBER = 7;
  public static final int PRELOADER_IN_FLIGHT_FIELD_NUMBER = 8;

  private static final PreloaderStats DEFAULT_INSTANCE;
  private int totalInflightAdLimit_;
  private int numPreloadedAds_;
  private int numPreloaders_;
  private boolean preloaderInFlight_;
  private int preloaderNumAdsAvailable_;

  private String preloaderPreloadId_ = "";

  private int preloaderFormat_;
  private int preloaderMaxBufferSize_;

  /**
   * The setters change the passed instance in place and do no range check, so negative counts or
   * limits are stored as given.
   */
  public static void setNumPreloadedAds(PreloaderStats stats, int value) {
    stats.numPreloadedAds_ = value;
  }

  public static void setNumPreloaders(PreloaderStats stats, int value) {
    stats.numPreloaders_ = value;
  }

  public static void setPreloaderInFlight(PreloaderStats stats, boolean value) {
    stats.preloaderInFlight_ = value;
  }

  public static void setPreloaderNumAdsAvailable(PreloaderStats stats, int value) {
    stats.preloaderNumAdsAvailable_ = value;
  }

  public static void setTotalInflightAdLimit(PreloaderStats stats, int value) {
    stats.totalInflightAdLimit_ = value;
  }

  static {
    // Runs once when the class loads, so DEFAULT_INSTANCE exists before newBuilder or
    // dynamicMethod read it.
    PreloaderStats preloadManagerStats = new PreloaderStats();
    DEFAULT_INSTANCE = preloadManagerStats;
    ProtoMessage.registerDefaultInstance(PreloaderStats.class, preloadManagerStats);
  }

  public static PreloaderStatsBuilder newBuilder() {
    return (PreloaderStatsBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  public final Object dynamicMethod(int i, ProtoMessage message) {
    switch (AppUtils.methodOrdinal(i)) {
      case 2:
        // The names are in the same order as the field-number constants, from
        // totalInflightAdLimit_ (1) to preloaderInFlight_ (8), which is not the order the fields
        // are declared in.
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"totalInflightAdLimit_", "numPreloadedAds_", "numPreloaders_", "preloaderFormat_", "preloaderPreloadId_", "preloaderMaxBufferSize_", "preloaderNumAdsAvailable_", "preloaderInFlight_"});
      case 3:
        return new PreloaderStats();
      case 4:
        return new PreloaderStatsBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
