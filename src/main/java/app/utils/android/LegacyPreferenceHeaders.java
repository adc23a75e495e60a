/*
 * Implementation that PreferenceHeaders selects below API 11. It reports no multi-pane layout and
 * no headers, and ignores header loading, adding and fragment display, so callers can run without
 * header support.
 */
package app.utils.android;

import android.content.Intent;
import android.preference.PreferenceActivity;

import java.util.List;

class LegacyPreferenceHeaders extends PreferenceHeaders {

    public LegacyPreferenceHeaders() {
        super();
    }

    @Override
    public boolean isMultiPaneImpl(PreferenceActivity activity) {
        return false;
    }

    @Override
    public boolean hasHeadersImpl(PreferenceActivity activity) {
        return false;
    }

    /**
     * target is left untouched, so the caller's list stays as it was passed.
     */
    @Override
    public void loadHeadersImpl(PreferenceActivity activity, int headersId, List target) {
    }

    @Override
    public void addHeaderImpl(int type, List target, int titleId, int summaryId, String fragment, Intent intent) {
    }

    @Override
    public void showFragmentImpl(PreferenceActivity activity, List headers, String fragmentName, int titleId) {
    }
}
