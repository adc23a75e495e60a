/*
 * Helper level for API 20 that only passes isScreenOn through to its parent.
 */
package app.utils.android;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(20)
public class ExtendedViewHelper extends JellyBeanViewHelper {
    @Override
    public boolean isScreenOn(Context context) {
        return super.isScreenOn(context);
    }
}
