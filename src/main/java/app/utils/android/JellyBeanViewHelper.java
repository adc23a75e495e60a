/*
 * Helper level for API 16 that sets a view background through View.setBackground, on top of what
 * it inherits from MenuDialogHelper.
 */
package app.utils.android;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.View;

@TargetApi(16)
public class JellyBeanViewHelper extends MenuDialogHelper {
    @Override
    public void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
