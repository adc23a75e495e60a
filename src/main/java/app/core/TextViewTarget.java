/*
 * Links a ValueHolder, built with 4 and the view, to an AppCompatTextView; the two overridden
 * hooks pass that view and their int to static AppCompatTextView helpers.
 */
package app.core;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewTarget extends ValueHolder {
    public final AppCompatTextView textView;

    public TextViewTarget(AppCompatTextView textView) {
        super(4, textView);
        this.textView = textView;
    }

    @Override
    public final void applyTextSpacing(int i) {
        AppCompatTextView.d(this.textView, i);
    }

    @Override
    public final void applyFontSize(int i) {
        AppCompatTextView.e(this.textView, i);
    }
}
