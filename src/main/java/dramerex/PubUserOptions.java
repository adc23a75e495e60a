/*
 * Value object holding an ExpiringValue consent and two boolean options, with field-by-field
 * equality and hashing.
 */
package dramerex;

public final class PubUserOptions {
   public final ExpiringValue consent;
   public final boolean pubOption;
   public final boolean userOption;

   public PubUserOptions(ExpiringValue consent, boolean pubOption, boolean userOption) {
      this.consent = consent;
      this.pubOption = pubOption;
      this.userOption = userOption;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PubUserOptions)) {
         return false;
      } else {
         PubUserOptions options = (PubUserOptions)other;
         // consent must be non-null; it is compared with equals, and the booleans by value.
         if (this.consent.equals(options.consent) && this.pubOption == options.pubOption) {
            return this.userOption == options.userOption;
         } else {
            return false;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Each true option adds 1 before the next multiply: with consent hash h and both options
      // true the result is (h * 31 + 1) * 31 + 1, and with both false it is h * 961.
      int hash = this.consent.hashCode() * 31;
      if (this.pubOption) {
         hash = hash + 1;
      }

      hash = hash * 31;
      if (this.userOption) {
         hash = hash + 1;
      }

      return hash;
   }

   @Override
   public final String toString() {
      return "" + this.consent + ", pubOption=" + this.pubOption + ", userOption=" + this.userOption + ")";
   }
}
