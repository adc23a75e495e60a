/*
 * Static facade over preference-header operations. Each call goes to one implementation chosen by
 * API level: HoneycombPreferenceHeaders on API 11 and up, LegacyPreferenceHeaders below. The
 * implementation is created on the first call and reused afterwards.
 */
package app.utils.android;

import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceActivity;

import java.util.List;

public abstract class PreferenceHeaders {

    public static void showFragment(PreferenceActivity activity, List headers, String fragmentName, int titleId) {
        PreferenceHeaders.getInstance().showFragmentImpl(activity, headers, fragmentName, titleId);
    }

    public static void showFragmentFirst(PreferenceActivity activity, List headers, String fragmentName) {
        // Passes 0 as the title id; the Honeycomb implementation uses it only when no header
        // matches.
        PreferenceHeaders.getInstance().showFragmentImpl(activity, headers, fragmentName, 0);
    }

    public static void addHeader(List target, int titleId, int summaryId, String fragment, Intent intent) {
        // -1 tells the implementation to append the header at the end of target.
        PreferenceHeaders.getInstance().addHeaderImpl(-1, target, titleId, summaryId, fragment, intent);
    }

    public static void loadHeaders(PreferenceActivity activity, int headersId, List target) {
        PreferenceHeaders.getInstance().loadHeadersImpl(activity, headersId, target);
    }

    public static boolean isMultiPane(PreferenceActivity activity) {
        return PreferenceHeaders.getInstance().isMultiPaneImpl(activity);
    }

    public static boolean hasHeaders(PreferenceActivity activity) {
        return PreferenceHeaders.getInstance().hasHeadersImpl(activity);
    }

    /**
     * Holds the cached implementation; it stays null until the first getInstance call.
     */
    private static PreferenceHeaders instance = null;

    public PreferenceHeaders() {
    }

    public abstract void showFragmentImpl(PreferenceActivity activity, List headers, String fragmentName, int titleId);

    public abstract void addHeaderImpl(int type, List target, int titleId, int summaryId, String fragment, Intent intent);

    public abstract void loadHeadersImpl(PreferenceActivity activity, int headersId, List target);

    public abstract boolean isMultiPaneImpl(PreferenceActivity activity);

    public abstract boolean hasHeadersImpl(PreferenceActivity activity);

    /**
     * The instance is created without synchronization; both implementations hold no state, so any
     * instance created behaves the same.
     */
    private static PreferenceHeaders getInstance() {
        if (PreferenceHeaders.instance != null)
            return PreferenceHeaders.instance;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            PreferenceHeaders.instance = new HoneycombPreferenceHeaders();
        } else {
            PreferenceHeaders.instance = new LegacyPreferenceHeaders();
        }

        return PreferenceHeaders.instance;
    }

}
