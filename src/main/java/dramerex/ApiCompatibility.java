/*
 * A protocol-buffer style message that holds an API name and a list of compatible SDKs, with a
 * presence bit field. The static initializer builds one shared default instance and registers it.
 * dynamicMethod serves the runtime's requests by operation ordinal.
 */
package dramerex;

import app.core.ApiCompatibilityBuilder;
import app.core.AppUtils;
import app.core.ProtoList;

public final class ApiCompatibility extends ProtoMessage {
   public static final int API_NAME_FIELD_NUMBER = 1;
   public static final int COMPATIBLE_SDKS_FIELD_NUMBER = 2;
   private static final ApiCompatibility DEFAULT_INSTANCE;
   private int bitField0_;
   private String apiName_;
   private ProtoList compatibleSdks_;

   public ApiCompatibility() {
      this.apiName_ = "";
      this.compatibleSdks_ = ProtoLists.EMPTY;
   }

   static {
      DEFAULT_INSTANCE = new ApiCompatibility();
      ProtoMessage.registerDefaultInstance(ApiCompatibility.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int method, ProtoMessage argument) {
      // Ordinal 2 gives schema info, with field names in declaration order, 3 a fresh message, 4 a
      // builder seeded from the default and 5 the default itself. Any other ordinal returns null.
      switch (AppUtils.methodOrdinal(method)) {
         case 2:
            Object[] fieldNames = new Object[]{"bitField0_", "apiName_", "compatibleSdks_"};
            ApiCompatibility defaultInstance = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(defaultInstance, "", fieldNames);
         case 3:
            return new ApiCompatibility();
         case 4:
            return new ApiCompatibilityBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }
}
