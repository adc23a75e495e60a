/*
 * Tints a drawable in the background and shows the result on the UI thread. The drawable field
 * carries the result from doInBackground to onPostExecute. The task itself is handed to
 * HueDrawables.tintDrawable along with the colour. A cancelled task leaves the image view
 * unchanged.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.utils.android.BackgroundTask;

/**
 * Tints a drawable with a colour off the UI thread (HueDrawables.applyHue), then shows it in the
 * image view unless the task was cancelled.
 */
public final class HueTask extends BackgroundTask {
    public final int color;
    public final int drawableId;
    public final Context context;
    public final ImageView imageView;
    public BitmapDrawable drawable;

    public HueTask(int color, int drawableId, Context context, ImageView imageView) {
        this.color = color;
        this.drawableId = drawableId;
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The result is kept in the field rather than returned, because onPostExecute reads it
        // from there.
        drawable = HueDrawables.tintDrawable(context, context.getDrawable(drawableId), color, this);
        return null;
    }

    @Override
    protected void onPostExecute(Object value) {
        // A task cancelled before completion leaves the view's current image in place.
        if (!isCancelled())
            imageView.setImageDrawable(drawable);
    }
}
