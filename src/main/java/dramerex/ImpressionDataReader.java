/*
 * Reads an impression data map through a delegated property and picks a target package. It returns
 * the string under targetAppId, else the string under targetPackageName, else null.
 */
package dramerex;

import core.PropertyRef;
import core.PropertyRefs;

import java.util.Map;

public final class ImpressionDataReader {
  public static final PropertyRef[] properties =
      new PropertyRef[] {
        PropertyRefs.create(
            ImpressionDataReader.class,
            "impressionData",
            "getImpressionData()Ljava/util/Map;")
      };
  public final DynamicValueHolder impressionDataDelegate =
      new DynamicValueHolder((Object) null, (Object) null);

  public String resolveTargetPackage() {
    PropertyRef[] properties = ImpressionDataReader.properties;
    PropertyRef prop = properties[0];
    DynamicValueHolder delegate = this.impressionDataDelegate;
    // A missing map, a missing key and a non-string value all count as absent. For example, a
    // targetAppId of 42 falls through to targetPackageName.
    Map impressionData = (Map) delegate.getValue(this, prop);
    Object targetAppId = impressionData != null ? impressionData.get("targetAppId") : null;

    String id;
    if (!(targetAppId instanceof String)) {
      targetAppId = null;
    }
    id = (String) targetAppId;

    if (id == null) {

      // The map is fetched from the delegate a second time here rather than reused from above.
      Map map = (Map) delegate.getValue(this, properties[0]);
      Object packageName = map != null ? map.get("targetPackageName") : null;
      if (packageName instanceof String) {
        return (String) packageName;
      } else {
        return null;
      }
    } else {
      return id;
    }
  }
}
