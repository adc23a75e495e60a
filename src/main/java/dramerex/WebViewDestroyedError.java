/*
 * A single shared error value with code 18; equality depends only on the type, so every instance
 * equals every other, matching the constant hash code and fixed toString.
 */
package dramerex;

public final class WebViewDestroyedError extends AdErrorResult {
    public static final WebViewDestroyedError INSTANCE = new WebViewDestroyedError(18);

   public WebViewDestroyedError(int code) {
      super(code);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return other instanceof WebViewDestroyedError;
      }
   }

   @Override
   public final int hashCode() {
      return 114384593;
   }

   @Override
   public final String toString() {
      return "WebViewDestroyedError";
   }
}
