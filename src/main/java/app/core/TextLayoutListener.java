/*
 * One-shot layout listener bound to a lib3c_text_view, holding the text, maximum length and buffer
 * type it applies through setFittedText.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import lib3c.ui.widgets.lib3c_text_view;

/**
 * Sets the text again once the view's content width is known, then unregisters itself.
 */
public final class TextLayoutListener implements View.OnLayoutChangeListener {
    public final lib3c_text_view textView;
    public final CharSequence text;
    public final int maxLength;
    public final TextView.BufferType bufferType;

    public TextLayoutListener(lib3c_text_view tv, CharSequence text, int maxLength, TextView.BufferType bufferType) {
        this.textView = tv;
        this.text = text;
        this.maxLength = maxLength;
        this.bufferType = bufferType;
    }

    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // The content width is right minus left minus both paddings: with left 0, right 400 and 16
        // padding on each side, it passes 368.
        this.textView.setFittedText(this.text, this.maxLength, i2 - i - this.textView.getPaddingLeft() - this.textView.getPaddingRight(), this.bufferType);
        // Removing itself after the first call means later layout changes do not refit the text.
        this.textView.removeOnLayoutChangeListener(this);
    }
}
