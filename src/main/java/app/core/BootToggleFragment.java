/*
 * Base fragment that adds a root-only menu item for the boot-apply mode, drawn as an icon with the
 * current mode written on it. Subclasses supply getState and resolveState; bootState, hasUpdate
 * and enabled are read whenever the menu is rebuilt. refreshIcon and reloadBootState start
 * BootLoadTask to fetch the state. Tapping the item starts BootApplyTask with the next mode, or
 * with the same mode when an update is pending. onCreate starts an ActionTask check unless
 * TweakApplier is restoring, in which case extendedModes is copied from TweakApplier.enabled.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ccc71.st.cpu.R;

import java.util.Locale;

import lib3c.lib3c_root;

public abstract class BootToggleFragment extends BaseFragment {
    public static final int DEFAULT_MODE = 0;
    /**
     * Mode shown on the item: -1 until loaded, 0 off, 1 on, 2 the third mode; any other value is
     * drawn like off.
     */
    public int bootState = -1;
    /**
     * When true, modes 1 and 2 show the update label and tint, and a tap reapplies the current
     * mode instead of advancing it.
     */
    public boolean hasUpdate;
    public int color;
    /**
     * Last bitmap put on the menu item; it is recycled once a newer one replaces it.
     */
    public Bitmap icon;
    /**
     * Label text size, measured once on the first menu build; 0 means it has not been measured
     * yet.
     */
    public float iconTextScale = 0.0F;
    public boolean enabled = true;
    /**
     * When true, the tap cycle runs through three modes instead of two.
     */
    public boolean extendedModes = false;

    /**
     * The menu is rebuilt only when the value actually changes and root is available, because
     * without root the item is never added.
     */
    public final void setBootEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (lib3c_root.rootAvailable) {
                this.refreshMenu();
            }
        }

    }

    public abstract int getState();

    public abstract int resolveState(int value);

    /**
     * Loads the state in the background with mode 1 and hands the task to addTask.
     */
    public final void refreshIcon() {
        BootLoadTask task = new BootLoadTask(this, 1);
        task.execute(BackgroundTask.executor);
        this.addTask(task);
    }

    /**
     * Runs the same load with mode 0 through executeSerial, and does not register the task with
     * addTask.
     */
    public final void reloadBootState() {
        BootLoadTask task = new BootLoadTask(this, 0);
        task.executeSerial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.color = AppPaths.getThemeColor();
        this.setHasOptionsMenu(true);
        CheckCallback callback = new CheckCallback(2, this);
        // While TweakApplier is restoring, the check task is skipped and the extended-mode flag is
        // taken straight from TweakApplier.enabled.
        if (!TweakApplier.restoring) {
            ActionTask task = new ActionTask(10, callback);
            task.execute(new Void[0]);
        } else {
            this.extendedModes = TweakApplier.enabled;
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Without root, or while disabled, neither this item nor the base menu is built.
        if (lib3c_root.rootAvailable && this.enabled) {
            inflater.inflate(R.menu.at_menu_on_boot, menu);
            Context context = this.getContext();
            boolean lightTheme = Preferences.isLightTheme();
            MenuItem item = menu.findItem(R.id.menu_on_boot);
            Resources resources = this.getResources();

            Drawable drawable;
            Drawable loaded;
            try {
                loaded = context.getDrawable(lightTheme ? R.drawable.av_replay_light : R.drawable.av_replay);
            } catch (Exception e) {
                loaded = null;
            }

            drawable = loaded;
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Bounds match the intrinsic size, so drawing fills the bitmap below, which is created
            // at the same size.
            drawable.setBounds(0, 0, width, height);
            // All four possible labels are measured in bold at size 16, and the size is scaled so
            // the widest label fills half the icon width. For a 96 px icon whose widest label
            // measures 64 px, the scale is 16 / (64 / 48) = 12.
            if (this.iconTextScale == 0.0F) {
                int[] labels = new int[]{R.string.text_off, R.string.text_on, R.string.text_initd, R.string.ab_apply_tap_update};
                Paint measurePaint = new Paint();
                measurePaint.setTextSize(16.0F);
                measurePaint.setTypeface(Typeface.DEFAULT_BOLD);
                float maxWidth = 0.0F;

                for(int i = 0; i < 4; ++i) {
                    String label = this.getString(labels[i]).toUpperCase(Locale.getDefault());
                    float labelWidth = measurePaint.measureText(label);
                    if (maxWidth < labelWidth) {
                        maxWidth = labelWidth;
                    }
                }

                this.iconTextScale = 16.0F / (maxWidth / ((float)width * 0.5F));
            }

            // A fresh bitmap is drawn on every menu build.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // Labels are drawn 1.2 times the measured scale; only the off case resets the size to
            // the base scale.
            paint.setTextSize(this.iconTextScale * 1.2F);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            String text;
            // Picks the tint, label and title from bootState; -1, 0 and unknown values share the
            // untinted off look.
            switch (this.bootState) {
                case -1:
                case 0:
                default:
                    drawable.setColorFilter(null);
                    paint.setColor(lightTheme ? -1775029453 : -1763844643);
                    paint.setTextSize(this.iconTextScale);
                    text = this.getString(R.string.text_off);
                    item.setTitle(R.string.ab_apply_boot);
                    break;
                case 1:
                    // A pending update replaces the on look with the update tint, label and title.
                    if (hasUpdate) {
                        drawable.setColorFilter(lightTheme ? -1765015552 : -922799309, PorterDuff.Mode.SRC_ATOP);
                        text = this.getString(R.string.ab_apply_tap_update);
                        paint.setColor(lightTheme ? -1765015552 : -922799309);
                        item.setTitle(R.string.ab_apply_boot_update);
                    } else {
                        drawable.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
                        paint.setColor(this.color);
                        text = this.getString(R.string.text_on);
                        item.setTitle(R.string.ab_apply_boot_on);
                    }
                    break;
                case 2:
                    // The same update override applies to the third mode.
                    if (hasUpdate) {
                        drawable.setColorFilter(lightTheme ? -1765015552 : -922799309, PorterDuff.Mode.SRC_ATOP);
                        text = this.getString(R.string.ab_apply_tap_update);
                        paint.setColor(lightTheme ? -1765015552 : -922799309);
                        item.setTitle(R.string.ab_apply_boot_update);
                    } else {
                        drawable.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
                        paint.setColor(this.color);
                        text = this.getString(R.string.text_initd);
                        item.setTitle(R.string.ab_apply_boot_init);
                    }
            }

            drawable.draw(canvas);
            // The filter is cleared after drawing, so the drawable is left untinted once this
            // bitmap is made.
            drawable.setColorFilter(null);
            text = text.toUpperCase(Locale.getDefault());
            float textWidth = paint.measureText(text);
            float x = ((float)width - textWidth) / 2.0F;
            float halfHeight = (float)height / 2.0F;
            // Ascent is negative, so subtracting it lowers the baseline. For a 96 px icon with
            // ascent -12 and descent 3, y = 48 + 12 - 3 = 57, so the glyphs span about 45 to 60.
            float y = halfHeight - paint.ascent() - paint.descent();
            canvas.clipRect(0, 0, width, height);
            canvas.drawText(text, x, y, paint);
            BitmapDrawable iconDrawable = new BitmapDrawable(resources, bitmap);
            item.setIcon(iconDrawable);
            // The old bitmap is recycled only after the item has the new icon, and only if it is
            // not recycled already.
            if (this.icon != null && !this.icon.isRecycled()) {
                this.icon.recycle();
            }

            this.icon = bitmap;
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_on_boot) {
            // Advances with wraparound: with two modes 0 becomes 1 and 1 becomes 0; with three
            // modes 2 becomes 0. An unloaded -1 becomes 0, since (-1 + 1) % 2 = 0.
            int state = this.bootState;
            if (!this.hasUpdate) {
                int modes = this.extendedModes ? 3 : 2;
                state = (state + 1) % modes;
            }

            // With an update pending, the current state is applied again unchanged.
            BootApplyTask task = new BootApplyTask(this, state);
            task.executeSerial();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onShow() {
        // The icon refresh runs only once the fragment is resumed.
        if (isResumed()) {
            this.refreshIcon();
        }

        super.onShow();
    }

    @Override
    public final View inflateView(LayoutInflater inflater, ViewGroup container, int layout) {
        // Every inflated view triggers an icon refresh after the base inflation.
        View view = super.inflateView(inflater, container, layout);
        this.refreshIcon();
        return view;
    }

    @Override
    public final void setLayout(int layout) {
        // Every layout change triggers an icon refresh after the base call.
        super.setLayout(layout);
        this.refreshIcon();
    }

    /** The boot state is read again and shown, as the device's settings changed behind the screen. */
    @Override
    public void reloadState() {
        reloadBootState();
    }
}
