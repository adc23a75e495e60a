/*
 * Message type built on ProtoMessage that holds GPU index, driver, type, vendor and count. Each
 * static setter writes one field and sets that field's presence bit in bitField0_. A default
 * instance is created and registered in the static block, and dynamicMethod returns it, a new
 * instance, a builder or the message info, depending on the code passed in.
 */
package app.core;

public final class GpuInfoMessage extends ProtoMessage {
   private static final GpuInfoMessage DEFAULT_INSTANCE;
   /**
    * Presence bits: index 1, driver 2, type 4, vendor 8, count 16.
    */
   private int bitField0_;
   private int count_;
   private String driver_ = "";
   private int index_;
   private int type_;
   private String vendor_ = "";

   static {
      GpuInfoMessage instance = new GpuInfoMessage();
      DEFAULT_INSTANCE = instance;
      ProtoMessage.registerDefaultInstance(GpuInfoMessage.class, instance);
   }

   public static void setIndex(GpuInfoMessage message, int value) {
      message.index_ = value;
      message.bitField0_ |= 1;
   }

   public static void setCount(GpuInfoMessage message, int value) {
      message.bitField0_ |= 16;
      message.count_ = value;
   }

   public static void setType(GpuInfoMessage message, int value) {
      // The stored value is whatever CodeHelpers.toEnumValue returns for the given int.
      message.type_ = CodeHelpers.toEnumValue(value);
      message.bitField0_ |= 4;
   }

   public static void setDriver(GpuInfoMessage message, String value) {
      // Throws NullPointerException on a null driver before the bit or the field changes.
      value.getClass();
      message.bitField0_ |= 2;
      message.driver_ = value;
   }

   public static void setVendor(GpuInfoMessage message, String value) {
      message.bitField0_ |= 8;
      message.vendor_ = value;
   }

   public static GpuInfoMessageBuilder newBuilder() {
      return (GpuInfoMessageBuilder) DEFAULT_INSTANCE.createBuilder();
   }

   @Override
   public final Object dynamicMethod(int method) {
      // Codes are shifted down by one: 1 returns byte 1, 3 the message info, 4 a new message, 5 a
      // builder, 6 the default instance; 2 and unknown codes throw NullPointerException through
      // throw null.
      int index = method - 1;
      switch (index) {
      case 0:
         return (byte)1;
      case 1:
      default:
         throw null;
      case 2:
         Object[] objects = new Object[]{"", "", "", "", GpuTypeVerifier.INSTANCE, "", ""};
         return new MessageInfo(DEFAULT_INSTANCE, "", objects);
      case 3:
         return new GpuInfoMessage();
      case 4:
         return new GpuInfoMessageBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      }
   }
}
