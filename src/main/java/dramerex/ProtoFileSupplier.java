/*
 * Supplies the data-store file for one of nine protobuf stores, picked by the variant fixed at
 * construction. Each invoke() call asks FileUtils.getDataStoreFile for the named file under the
 * given context.
 */
package dramerex;

import android.content.Context;

import core.AbstractLambda;
import app.core.FileUtils;
import app.core.Initializer;

public final class ProtoFileSupplier extends AbstractLambda implements Initializer {
  public final int variant;
  public final Context context;

  public ProtoFileSupplier(Context context, int variant) {
    super(0);
    this.variant = variant;
    this.context = context;
  }

  @Override
  public final Object invoke() {
    switch (this.variant) {
      case 0:
        return FileUtils.getDataStoreFile(this.context, "google_mobile_ads_anr_logs.pb");
      case 1:
        return FileUtils.getDataStoreFile(this.context, "google_mobile_ads_inspector_settings.pb");
      case 2:
        return FileUtils.getDataStoreFile(this.context, "google_mobile_ads_ad_cache_manifest.pb");
      case 3:
        return FileUtils.getDataStoreFile(this.context, "google_mobile_ads_native_ad_settings.pb");
      case 4:
        return FileUtils.getDataStoreFile(this.context, "google_mobile_ads_csrb_data.pb");
      case 5:
        return FileUtils.getDataStoreFile(this.context, "google_mobile_ads_shared_settings.pb");
      case 6:
        return FileUtils.getDataStoreFile(this.context, "google_mobile_ads_flags.pb");
      case 7:
        return FileUtils.getDataStoreFile(this.context, "google_mobile_ads_app_settings.pb");
      // Variants 0 through 7 each have their own file name. Any other value, negative or above 7,
      // falls here and yields the SDK core file, so a mistyped variant silently gets this store.
      default:
        return FileUtils.getDataStoreFile(this.context, "google_mobile_ads_sdk_core.pb");
    }
  }
}
