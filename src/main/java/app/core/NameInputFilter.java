/*
 * Strips every '|' from text typed or pasted into a profile name and keeps the other characters in
 * their order.
 */
package app.core;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps '|' out of a profile name: the packed profile (ProfileEntry.toString) separates the name
 * from the screen-on and screen-off settings with it, so a name holding one would not read back.
 */
public final class NameInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null until the first '|' appears, so text with none is never copied.
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c == '|') {
                // On the first '|' the text before it is copied, and later characters other than
                // '|' are appended: pasting "a|b" gives "ab", and "|" alone gives an empty insert.
                if (kept == null)
                    kept = new StringBuilder(source.subSequence(start, i));
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // null keeps the text as typed
        return kept;
    }
}
