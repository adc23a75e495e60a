/*
 * Produces tinted copies of drawable resources and applies them to image views. getHueDrawable
 * loads a resource and tints it with tintDrawable, which replaces hue and scales saturation
 * through shiftHue, or desaturates when the target color has no saturation. Results for the
 * current icon color are kept in two places: the in-memory bitmapCache keyed by resource id, and
 * the ExplorerDatabase "bitmaps" table under the name "hue." plus the id. clearHueCache empties
 * both. applyHue runs the work in a HueTask, and it records that task on the view so that a later
 * request can cancel it.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import app.utils.android.BackgroundTask;

import ccc71.st.cpu.R;

public abstract class HueDrawables {
    /**
     * Maps drawable resource ids to tinted drawables, but only for the default icon color, so a
     * change of that color needs clearHueCache.
     */
    public static final SparseArray bitmapCache = new SparseArray();

    public static void clearHueCache(Context context) {
        ExplorerDatabase cr = new ExplorerDatabase(context, 2);
        try {
            // The GLOB pattern removes every row whose name starts with "hue", which covers the
            // "hue.<id>" names that getHueDrawable stores.
            cr.getDatabase().delete("bitmaps", "name GLOB '" + "hue" + "*" + "'", null);
            cr.flushPending();
        } catch (Exception e) {
            Log.e("3c.ui.utils", "Failed to delete " + "hue" + " drawables", e);
        }
        // Release runs after the try block, so the database is released even when the delete
        // fails.
        cr.release();
        bitmapCache.clear();
    }

    /**
     * A color of 0 stands for the default icon color. Only that color is looked up in, and saved
     * to, the memory cache and the database; any other color is tinted again on every call.
     */
    public static BitmapDrawable getHueDrawable(Context context, int drawableId, int color) {
        BitmapDrawable drawable;
        ExplorerDatabase cr;
        int still_color = AppPaths.getIconColor();
        if(color == 0) {
            color = still_color;
        }
        if(color == still_color) {
            //look in cache
            drawable = (BitmapDrawable) bitmapCache.get(drawableId);
            if (drawable != null)
                return drawable;
            cr = new ExplorerDatabase(context, 2);
            drawable = cr.getIcon("hue." + drawableId);
            cr.release();
            if(drawable != null)
                return drawable;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        //load source drawable
        Drawable drw = null;
        try {
            drw = context.getDrawable(drawableId);
        } catch(Exception e) {}
        //create tinted copy
        drawable = HueDrawables.tintDrawable(context, drw, color, null);
        // The freshly tinted drawable is written to the database under the same key that was read
        // above, then put in memory.
        if(color == still_color) {
            //save in db
            cr = new ExplorerDatabase(context, 2);
            cr.storeIcon("hue."+drawableId, drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            cr.release();
            //add to cache
            bitmapCache.put(drawableId, drawable);
        }
        return drawable;
    }

    /**
     * Three paths: a bitmap target color with zero saturation gives a desaturated copy; a bitmap
     * with a saturated color gives a hue-shifted copy; any other drawable is rasterized first. The
     * task, when given, lets shiftHue stop early.
     */
    public static BitmapDrawable tintDrawable(Context context, Drawable bm, int color, BackgroundTask task) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        if(bm instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) bm;
            //handle greyscale
            if(hsv[1] == 0) {
                bmpDrawable.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
                //create a desaturated copy of existing bitmap
                Bitmap bitmap = Bitmap.createBitmap(bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint mPaint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
                canvas.drawBitmap(bmpDrawable.getBitmap(), 0, 0, mPaint);
                //return new drawable
                return new BitmapDrawable(context.getResources(), bitmap);
            }

            //create a copy of existing bitmap
            Bitmap bitmap = Bitmap.createBitmap(bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bmpDrawable.getBitmap(), 0, 0, new Paint());
            return new BitmapDrawable(context.getResources(), shiftHue(bitmap, hsv[0], hsv[1], task));
        }

        //create a copy of existing drawable
        Bitmap bitmap = Bitmap.createBitmap(bm.getIntrinsicWidth(), bm.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        bm.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bm.draw(canvas);
        BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), bitmap);
        if(hsv[1] != 0) {
            return new BitmapDrawable(context.getResources(), shiftHue(bmpDrawable.getBitmap(), hsv[0], hsv[1], task));
        }
        return  tintDrawable(context, bmpDrawable, color, task);
    }

    /**
     * The view's R.id.tag_hue tag holds {task, color, drawableId}. A repeat request for the same
     * pair returns at once; a different one cancels the running task before a new one starts. A
     * color of 0 leaves the view unchanged.
     */
    public static void applyHue(int color, int drawableId, Context context, ImageView imageView) {
        if(color == 0)
            return;
        //cancel existing task if any
        Object[] info = (Object[])imageView.getTag(R.id.tag_hue);
        if(info != null) {
            //discard if same color
            BackgroundTask t = (BackgroundTask)info[0];
            int col = (int)info[1];
            int res = (int)info[2];
            if(col == color && res == drawableId)
                return;
            if(t != null)
                t.cancel(false);
        }

        BackgroundTask task = new HueTask(color, drawableId, context, imageView);
        task.execute(new Void[0]);
        // The tag is replaced only after the new task starts, so the next call sees and can cancel
        // this one.
        imageView.setTag(R.id.tag_hue, new Object[] { task, color, drawableId });
    }

    /**
     * Each visible pixel gets the given hue and its saturation multiplied by saturationFactor,
     * while its value and alpha are kept. The pixels are written to a new bitmap.
     */
    public static Bitmap shiftHue(Bitmap icon, float currentHue, float saturationFactor, BackgroundTask task) {
        int width = icon.getWidth();
        int height = icon.getHeight();
        int total = width * height;
        int[] pixels = new int[total];
        float[] hsv = new float[3];

        icon.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < total; i++) {
            // The sign-extending shift is zero only when the top byte is zero, so only fully
            // transparent pixels are skipped.
            int alpha = pixels[i] >> 24;
            if(alpha != 0) {
                // On cancel the unchanged input bitmap is returned, since the changed pixels live
                // only in the array.
                if(task != null && task.isCancelled())
                    return icon;
                Color.colorToHSV(pixels[i], hsv);
                hsv[0] = currentHue;
                hsv[1] *= saturationFactor;
                pixels[i] = Color.HSVToColor(alpha, hsv);
            }
        }
        icon = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return icon;
    }
}
