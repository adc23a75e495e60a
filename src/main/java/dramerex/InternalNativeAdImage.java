/*
 * An immutable value describing one native ad image: an optional drawable, its source URI, a scale
 * factor, and a pixel width and height. Equality, hashing and text output cover all five fields in
 * the same order.
 */
package dramerex;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.core.Equality;
import app.core.IntHash;

public final class InternalNativeAdImage {
   /**
    * May be null; equals and hashCode handle it null-safely, unlike uri.
    */
   public final Drawable drawable;
   /**
    * Must be non-null, because equals and hashCode call methods on it directly.
    */
   public final Uri uri;
   public final double scale;
   public final int width;
   public final int height;

   /**
    * Only a BitmapDrawable is accepted here, though the field holds it as a general Drawable.
    */
   public InternalNativeAdImage(BitmapDrawable drawable, Uri uri, double scale, int width, int height) {
      this.drawable = drawable;
      this.uri = uri;
      this.scale = scale;
      this.width = width;
      this.height = height;
   }

   /**
    * Scale is compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which
    * plain == would not do.
    */
   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof InternalNativeAdImage)) {
         return false;
      } else if (!Equality.areEqual(this.drawable, ((InternalNativeAdImage)o).drawable)) {
         return false;
      } else if (!this.uri.equals(((InternalNativeAdImage)o).uri)) {
         return false;
      } else if (Double.compare(this.scale, ((InternalNativeAdImage)o).scale) != 0) {
         return false;
      } else if (this.width != ((InternalNativeAdImage)o).width) {
         return false;
      } else {
         return this.height == ((InternalNativeAdImage)o).height;
      }
   }

   @Override
   public final int hashCode() {
      Drawable drawable = this.drawable;
      // A null drawable contributes 0 before the first multiply by 31. Each later field is added
      // and then multiplied in turn, and the height is added last without a multiply.
      int drawableHash = (drawable == null ? 0 : drawable.hashCode()) * 31;
      int uriHash = (this.uri.hashCode() + drawableHash) * 31;
      int scaleHash = (Double.hashCode(this.scale) + uriHash) * 31;
      int widthHash = IntHash.combine(this.width, scaleHash);
      return Integer.hashCode(this.height) + widthHash;
   }

   @Override
   public final String toString() {
      Drawable drawable = this.drawable;
      Uri uri = this.uri;
      double scale = this.scale;
      int width = this.width;
      int height = this.height;
      StringBuilder builder = new StringBuilder("InternalNativeAdImage(drawable=");
      builder.append(drawable);
      builder.append(", uri=");
      builder.append(uri);
      builder.append(", scale=");
      builder.append(scale);
      builder.append(", width=");
      builder.append(width);
      builder.append(", height=");
      builder.append(height);
      builder.append(")");
      return builder.toString();
   }
}
