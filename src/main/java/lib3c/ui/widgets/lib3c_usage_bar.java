/*
 * Everything is drawn in onDraw: a dark rectangle inset by a 2 dp margin, a coloured fill
 * proportional to percent, then the title left-aligned and the text right-aligned on one centred
 * baseline. The setters only store and invalidate; the wanted height is twice the 13 dp text size.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled to a percentage, with a title at its left and a text (by default the percentage)
 * at its right. The fill turns from green to orange to red as the percentage grows; a percentage
 * of -1 (e.g. an offline core) leaves the bar empty and grey.
 */
public class lib3c_usage_bar extends View {
    public String title = "";
    public String text = "";
    /**
     * -1 means no value: no fill, empty default text and grey lettering; 0 also draws no fill but
     * keeps white lettering.
     */
    public int percent = -1;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public lib3c_usage_bar(Context context) {
        this(context, null);
    }

    public lib3c_usage_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(13 * density);
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public void setPercent(int percent) {
        // 42 gives "42%", -1 gives an empty text.
        setPercent(percent, percent != -1 ? percent + "%" : "");
    }

    public void setPercent(int percent, String text) {
        this.percent = percent;
        this.text = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the text is 26 px, so 52 px is asked for; resolveSize lets an exact or
        // at-most spec from the parent override it.
        int height = (int) (paint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float margin = 2 * density;
        float width = getWidth() - 2 * margin;
        float height = getHeight();
        paint.setColor(0xFF303030);
        canvas.drawRect(margin, margin, margin + width, height - margin, paint);
        // Values over 100 fill the whole bar through the min below; 0 and -1 skip the fill.
        if (percent > 0) {
            // Below 50, 50 to 79, and 80 and up pick the three colours.
            paint.setColor(percent < 50 ? 0xFF2E7D32 : percent < 80 ? 0xFFEF6C00 : 0xFFC62828);
            canvas.drawRect(margin, margin, margin + width * Math.min(percent, 100) / 100f, height - margin, paint);
        }
        paint.setColor(percent == -1 ? Color.LTGRAY : Color.WHITE);
        // ascent is negative, so this puts the middle of the glyphs at half the height.
        float baseline = (height - paint.ascent() - paint.descent()) / 2;
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(title, 3 * margin, baseline, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // The right text ends one margin inside the bar's right edge area, drawn after and over
        // the title if they meet.
        canvas.drawText(text, width - margin, baseline, paint);
    }
}
