/*
 * Deferred builder of an InternalNativeAdImage. invoke wraps the bitmap held by a SuccessResult in
 * a BitmapDrawable, parses the stored URI string, and passes both on with the scale, width and
 * height fixed at construction.
 */
package dramerex;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import app.core.Initializer;
import core.LambdaBase;

public final class ImageResource extends LambdaBase implements Initializer {
   public final SuccessResult bitmapHolder;
   public final String uriString;
   public final double scale;
   public final int width;
   public final int height;

   public ImageResource(SuccessResult bitmapHolder, String uriString, double scale, int width, int height) {
      super(0);
      this.bitmapHolder = bitmapHolder;
      this.uriString = uriString;
      this.scale = scale;
      this.width = width;
      this.height = height;
   }

   @Override
   public final Object invoke() {
      // System resources give the drawable the system display density rather than any app-specific
      // configuration.
      Resources resources = Resources.getSystem();
      // The holder's field is cast on each call, so it must hold a Bitmap by the time invoke runs.
      Bitmap bitmap = (Bitmap) this.bitmapHolder.bitmap;
      BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
      Uri uri = Uri.parse(this.uriString);
      int width = this.width;
      int height = this.height;
      double scale = this.scale;
      return new InternalNativeAdImage(drawable, uri, scale, width, height);
   }
}
