/*
 * Holds a third-party event emitter in a DynamicValueHolder that starts with two null values, and
 * lists it as a reflected property.
 */
package dramerex;

import core.PropertyRef;
import core.PropertyReflection;

public final class ThirdPartyEventHolder {
   public static final PropertyRef[] properties = {PropertyReflection.property(ThirdPartyEventHolder.class, "thirdPartyEventEmitter",
         "getThirdPartyEventEmitter()Lcom/google/android/libraries/ads/mobile/sdk/internal/event/ThirdPartyEventEmitter;")};
   public final DynamicValueHolder thirdPartyEventEmitter = new DynamicValueHolder((Object) null, (Object) null);
}
