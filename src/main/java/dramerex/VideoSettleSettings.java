/*
 * Defines a lite message with four fields, numbered 1 to 4: settle count, required screen hold
 * seconds, autoplay start time and an app-background flag. A shared default instance is registered
 * when the class loads, and invokeMethod answers schema, new-instance and builder requests using
 * it.
 */
package dramerex;

import app.core.MessageBuilder;
import app.core.MethodIds;

public final class VideoSettleSettings extends LiteMessage {
   public static final int REQUIRED_SCREEN_HOLD_SEC_FIELD_NUMBER = 2;
   public static final int SETTLE_COUNT_FIELD_NUMBER = 1;
   public static final int SETTLE_END_DUE_TO_APP_BACKGROUND_FIELD_NUMBER = 4;
   public static final int VIDEO_AUTOPLAY_START_TIME_FIELD_NUMBER = 3;
   private static final VideoSettleSettings DEFAULT_INSTANCE = new VideoSettleSettings();
   private int requiredScreenHoldSec_;
   private int settleCount_;
   private boolean settleEndDueToAppBackground_;
   private int videoAutoplayStartTime_;

   static {
      // Registration runs once in the static initializer, after DEFAULT_INSTANCE has been built,
      // because that field is declared above this block.
      LiteMessage.registerDefaultInstance(VideoSettleSettings.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object invokeMethod(int method, LiteMessage other) {
      switch (MethodIds.ordinal(method)) {
         case 2:
            // Field names in field number order, read by name.
            Object[] fields = new Object[]{"settleCount_", "requiredScreenHoldSec_", "videoAutoplayStartTime_", "settleEndDueToAppBackground_"};
            VideoSettleSettings defaultInstance = DEFAULT_INSTANCE;
            return new SchemaInfo(defaultInstance, "", fields);
         case 3:
            return new VideoSettleSettings();
         case 4:
            return new MessageBuilder(DEFAULT_INSTANCE);
         // Any other method id yields null.
         default:
            return null;
      }
   }
}
