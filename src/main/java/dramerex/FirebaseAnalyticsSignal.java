/*
 * Value object that copies four ID strings into a SignalBundle when its enabled flag is set, with
 * equals, hashCode and toString over all five fields. applyTo writes nothing when the flag is off.
 * When it is on, a null app ID, instance ID or ad event ID becomes an empty string, while
 * firebaseAppIdOrigin is copied as is and may be null.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.FileFactory;
import app.core.MapBuilder;
import app.core.SignalBundle;

public final class FirebaseAnalyticsSignal implements AdSizeSignalProvider {
   public final String firebaseAdEventId;
   public final String firebaseAppId;
   public final String firebaseAppIdOrigin;
   public final String firebaseAppInstanceId;
   public final boolean isFirebaseIntegrationEnabled;

   public FirebaseAnalyticsSignal(String firebaseAppId, String firebaseAppInstanceId, String firebaseAdEventId, String firebaseAppIdOrigin, boolean isFirebaseIntegrationEnabled) {
      this.firebaseAppId = firebaseAppId;
      this.firebaseAppInstanceId = firebaseAppInstanceId;
      this.firebaseAdEventId = firebaseAdEventId;
      this.firebaseAppIdOrigin = firebaseAppIdOrigin;
      this.isFirebaseIntegrationEnabled = isFirebaseIntegrationEnabled;
   }

   @Override
   public final void applyTo(SignalBundle signals) {
      // Rejects a null bundle with NullPointerException even when the flag is off.
      signals.getClass();
      if (this.isFirebaseIntegrationEnabled) {
         String value = this.firebaseAppId;
         // adEventId starts as the empty fallback and is replaced only when firebaseAdEventId is
         // non-null.
         String adEventId = "";
         if (value == null) {
            value = "";
         }

         signals.firebaseAppId = value;
         value = this.firebaseAppInstanceId;
         if (value == null) {
            value = "";
         }

         signals.firebaseAppInstanceId = value;
         String eventId = this.firebaseAdEventId;
         if (eventId != null) {
            adEventId = eventId;
         }

         signals.firebaseAdEventId = adEventId;
         signals.firebaseAppIdOrigin = this.firebaseAppIdOrigin;
      }

   }

   @Override
   public final boolean equals(Object other) {
      // Identical references are equal at once; otherwise the other object must be this type with
      // all four strings equal by FileFactory.areEqual and the same flag.
      if (this != other) {
         if (!(other instanceof FirebaseAnalyticsSignal)) {
            return false;
         }

         FirebaseAnalyticsSignal signal = (FirebaseAnalyticsSignal)other;
         if (!FileFactory.areEqual(this.firebaseAppId, signal.firebaseAppId) || !FileFactory.areEqual(this.firebaseAppInstanceId, signal.firebaseAppInstanceId) || !FileFactory.areEqual(this.firebaseAdEventId, signal.firebaseAdEventId) || !FileFactory.areEqual(this.firebaseAppIdOrigin, signal.firebaseAppIdOrigin) || this.isFirebaseIntegrationEnabled != signal.isFirebaseIntegrationEnabled) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      String value = this.firebaseAppId;
      // originHash starts at 0, so a null origin adds 0, as a null does in the other three string
      // fields.
      int originHash = 0;
      int appIdHash;
      if (value == null) {
         appIdHash = 0;
      } else {
         appIdHash = value.hashCode();
      }

      value = this.firebaseAppInstanceId;
      int instanceIdHash;
      if (value == null) {
         instanceIdHash = 0;
      } else {
         instanceIdHash = value.hashCode();
      }

      value = this.firebaseAdEventId;
      int eventIdHash;
      if (value == null) {
         eventIdHash = 0;
      } else {
         eventIdHash = value.hashCode();
      }

      value = this.firebaseAppIdOrigin;
      if (value != null) {
         originHash = value.hashCode();
      }

      // The flag adds 1 when true and 0 when false; the second check leaves that value unchanged.
      int enabledValue = this.isFirebaseIntegrationEnabled ? 1 : 0;
      int enabledHash = enabledValue;
      if (enabledValue != 0) {
         enabledHash = 1;
      }

      // Folds the five hashes with multiplier 31; for example all strings null and the flag true
      // gives (((0*31+0)*31+0)*31+0)*31+1 = 1.
      return (((appIdHash * 31 + instanceIdHash) * 31 + eventIdHash) * 31 + originHash) * 31 + enabledHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = MapBuilder.startBuilder("FirebaseAnalyticsSignal(firebaseAppId=", this.firebaseAppId, ", firebaseAppInstanceId=", this.firebaseAppInstanceId, ", firebaseAdEventId=");
      MapBuilder.appendPairs(builder, this.firebaseAdEventId, ", firebaseAppIdOrigin=", this.firebaseAppIdOrigin, ", isFirebaseIntegrationEnabled=");
      builder.append(this.isFirebaseIntegrationEnabled);
      builder.append(")");
      return builder.toString();
   }
}
