/*
 * Message class with a string field numbered 1 and a list field numbered 2. A shared default
 * instance is registered with cu0 when the class loads, and method a returns either a fresh
 * instance or an object built around the default instance, depending on the kind requested.
 */
package dramerex;

import app.core.AppUtils;
import app.core.MethodKind;
import app.core.ProtoList;

public final class BlobIndexProto extends cu0 {
    public static final int ENCODING_VERSION_FIELD_NUMBER = 1;
    public static final int ACTIVE_BLOB_INDEX_FIELD_NUMBER = 2;
    private static final BlobIndexProto DEFAULT_INSTANCE = new BlobIndexProto();
    private int bitField0_;
    private String encodingVersion_ = "";
    private ProtoList activeBlobIndex_ = ArrayProtoList.EMPTY;

   static {
      cu0.a(BlobIndexProto.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object a(int method, cu0 message) {
      int kind = MethodKind.toIndex(method);
      // Kinds other than 2, 3 and 4 yield null.
      if (kind != 2) {
         if (kind != 3) {
            if (kind != 4) {
               return null;
            } else {
               return new AppUtils(DEFAULT_INSTANCE);
            }
         } else {
            return new BlobIndexProto();
         }
      } else {
         return new ps2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "encodingVersion_", "activeBlobIndex_"});
      }
   }
}
