/*
 * Sets a StaticLayout builder's text direction to the result of reflectively calling
 * getTextDirectionHeuristic on the TextView through ReflectionHelper, which is also given
 * FIRSTSTRONG_LTR.
 */
package app.core;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionStyler extends StaticLayoutStyler {
    @Override
    public void apply(StaticLayout.Builder builder, TextView textView) {
        builder.setTextDirection((TextDirectionHeuristic) ReflectionHelper.invokeMethod(textView, TextDirectionHeuristics.FIRSTSTRONG_LTR, "getTextDirectionHeuristic"));
    }
}
