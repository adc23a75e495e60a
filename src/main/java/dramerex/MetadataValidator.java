/*
 * Decides from ProgramMetadata whether a program needs updating or may be initialised, and logs a
 * distinct event through SessionHelper.logFlush for each rejection. Both checks treat null or
 * default metadata as missing and require getArch() to match expectedArch. Only checkForUpdate
 * also looks at expiry.
 */
package dramerex;

import app.core.LazyValue;
import app.core.MetadataCheck;
import app.core.SessionHolder;

public final class MetadataValidator implements MetadataCheck {
   public final LazyValue expectedArch;
   public final SessionHelper sessionHelper;
   public final SessionHolder clock;
   public final long expiryThresholdMs;

   public MetadataValidator(LazyValue expectedArch, SessionHelper sessionHelper, SessionHolder clock, long expiryThresholdMs) {
      this.expectedArch = expectedArch;
      this.sessionHelper = sessionHelper;
      this.clock = clock;
      this.expiryThresholdMs = expiryThresholdMs;
   }

   /**
    * Returns true, meaning an update is needed, for missing metadata, an architecture mismatch, or
    * an expiry no further away than expiryThresholdMs. Example: an expiration of 1,000 s gives
    * 1,000,000 ms; at a current time of 900,000 ms with a 60,000 ms threshold, the 100,000 ms
    * margin exceeds the threshold, so the result is false.
    */
   @Override
   public final boolean checkForUpdate(ProgramMetadata metadata) {
      boolean needsUpdate = true;
      SessionHelper helper = this.sessionHelper;
      if (metadata != null && !metadata.equals(ProgramMetadata.getDefaultInstance())) {
         if (metadata.getArch() != this.expectedArch.get()) {
            helper.logFlush(EventId.EVENT_ID_DG_VALIDATOR_UPDATE_METADATA_ARCH_MISMATCH);
            return true;
         }
         long expiryMs = metadata.getExpirationTime().getSeconds() * 1000L;
         this.clock.getClass();
         // The current time comes from System.currentTimeMillis, and clock is only null-checked. A
         // margin exactly equal to the threshold still counts as almost expired.
         if (expiryMs - System.currentTimeMillis() > this.expiryThresholdMs) {
            needsUpdate = false;
         }
         if (needsUpdate) {
            helper.logFlush(EventId.EVENT_ID_DG_VALIDATOR_UPDATE_PROGRAM_ALMOST_EXPIRED);
         }
         return needsUpdate;
      }
      helper.logFlush(EventId.EVENT_ID_DG_VALIDATOR_UPDATE_METADATA_NOT_FOUND);
      return true;
   }

   /**
    * Unlike checkForUpdate, this returns true for any present metadata with a matching
    * architecture, regardless of expiry.
    */
   @Override
   public final boolean checkForInit(ProgramMetadata metadata) {
      SessionHelper helper = this.sessionHelper;
      if (metadata != null && !metadata.equals(ProgramMetadata.getDefaultInstance())) {
         if (metadata.getArch() != this.expectedArch.get()) {
            helper.logFlush(EventId.EVENT_ID_DG_VALIDATOR_INIT_METADATA_ARCH_MISMATCH);
            return false;
         }
         return true;
      }
      helper.logFlush(EventId.EVENT_ID_DG_VALIDATOR_INIT_METADATA_NOT_FOUND);
      return false;
   }
}
