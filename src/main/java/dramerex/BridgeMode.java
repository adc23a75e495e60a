/*
 * Enumerates three bridge modes, each carrying a lowercase string that toString returns in place
 * of the constant name.
 */
package dramerex;

public enum BridgeMode {
   NATIVE("native"),
   JAVASCRIPT("javascript"),
   NONE("none");

   public final String value;

   private BridgeMode(String value) {
      this.value = value;
   }

   @Override
   public final String toString() {
      return this.value;
   }
}
