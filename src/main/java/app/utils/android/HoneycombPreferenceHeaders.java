/*
 * Carries out preference-header operations with the PreferenceActivity header API available from
 * API 11, which PreferenceHeaders selects on those devices. It loads headers from an XML resource,
 * builds Header objects by hand, and opens a named fragment. In multi-pane layout it switches
 * headers in place; otherwise it starts a new preference panel and finishes the current activity.
 */
package app.utils.android;

import android.annotation.TargetApi;
import android.content.Intent;
import android.preference.PreferenceActivity;

import java.util.Iterator;
import java.util.List;

@TargetApi(11)
class HoneycombPreferenceHeaders extends PreferenceHeaders {

    public HoneycombPreferenceHeaders() {
        super();
    }

    @Override
    public boolean isMultiPaneImpl(PreferenceActivity activity) {
        return activity.isMultiPane();
    }

    @Override
    public boolean hasHeadersImpl(PreferenceActivity activity) {
        return activity.hasHeaders();
    }

    @Override
    public void loadHeadersImpl(PreferenceActivity activity, int headersId, List target) {
        activity.loadHeadersFromResource(headersId, target);
    }

    @Override
    public void addHeaderImpl(int type, List target, int titleId, int summaryId, String fragment, Intent intent) {
        // Only the title and summary resource ids are set. The fragment and intent are left unset
        // when they are null.
        PreferenceActivity.Header header = new PreferenceActivity.Header();
        header.summaryRes = summaryId;
        header.titleRes = titleId;
        if (fragment != null)
            header.fragment = fragment;
        if (intent != null)
            header.intent = intent;

        // type is an insert position and -1 means append; PreferenceHeaders.addHeader always
        // passes -1.
        if (type == -1)
            target.add(header);
        else
            target.add(type, header);
    }

    @Override
    public void showFragmentImpl(PreferenceActivity activity, List headers, String fragmentName, int titleId) {
        // A null header list does nothing, not even the fallback panel below.
        if (headers == null)
            return;
        {
            PreferenceActivity.Header header;
            for (Iterator iter = headers.iterator(); iter.hasNext(); ) {
                header = (PreferenceActivity.Header) iter.next();
                // The first header whose fragment name matches wins.
                if (header.fragment != null && header.fragment.equals(fragmentName)) {
                    if (activity.isMultiPane())
                        activity.switchToHeader(header);
                    else {
                        // In single-pane layout the panel gets the header's own arguments and
                        // titles, then this activity is finished.
                        activity.startPreferencePanel(fragmentName, header.fragmentArguments, header.titleRes, header.title, null, 0);
                        activity.finish();
                    }
                    return;
                }
            }
            // When no header matches, the panel opens with no arguments and titleId as its title
            // (0 from showFragmentFirst), and the activity is finished even in multi-pane layout.
            activity.startPreferencePanel(fragmentName, null, titleId, null, null, 0);
            activity.finish();
        }
    }
}
