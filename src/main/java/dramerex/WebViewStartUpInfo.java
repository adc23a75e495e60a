/*
 * Adapts an androidx WebView start-up result to the StartUpStats interface, turning every failure
 * into null instead of an exception. The two list methods collect the stack information string of
 * each start-up location that did, or did not, block the UI thread. The two timing methods pass
 * through the result's millisecond values.
 */
package dramerex;

import androidx.webkit.StartUpLocation;
import androidx.webkit.WebViewStartUpResult;

import app.core.StartUpStats;

import java.util.ArrayList;
import java.util.List;

public final class WebViewStartUpInfo implements StartUpStats {
    public final WebViewStartUpResult webViewStartUpResult;

    public WebViewStartUpInfo(WebViewStartUpResult webViewStartUpResult) {
        this.webViewStartUpResult = webViewStartUpResult;
    }

    @Override
    public final List getNonUiThreadBlockingStackInfo() {
        // Any Throwable, whether from the library call or the cast, yields null; a null location
        // list also yields null, while an empty one yields an empty list.
        try {
            Iterable nonUiThreadBlockingStartUpLocations = webViewStartUpResult.getNonUiThreadBlockingStartUpLocations();
            if (nonUiThreadBlockingStartUpLocations != null) {
                ArrayList stackInfos = new ArrayList();
                for (Object stackInformation : nonUiThreadBlockingStartUpLocations) {
                    String stackInfo = ((StartUpLocation) stackInformation).getStackInformation();
                    if (stackInfo == null) {
                        stackInfo = null;
                    }
                    // Locations without stack information are skipped, so the list can be shorter
                    // than the number of locations.
                    if (stackInfo != null) {
                        stackInfos.add(stackInfo);
                    }
                }
                return stackInfos;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    @Override
    public final List getUiThreadBlockingStackInfo() {
        // Same rules as the non-UI variant: null on error or a missing list, and an empty list for
        // an empty location list.
        try {
            Iterable uiThreadBlockingStartUpLocations = webViewStartUpResult.getUiThreadBlockingStartUpLocations();
            if (uiThreadBlockingStartUpLocations != null) {
                ArrayList stackInfos = new ArrayList();
                for (Object stackInformation : uiThreadBlockingStartUpLocations) {
                    String stackInfo = ((StartUpLocation) stackInformation).getStackInformation();
                    if (stackInfo == null) {
                        stackInfo = null;
                    }
                    if (stackInfo != null) {
                        stackInfos.add(stackInfo);
                    }
                }
                return stackInfos;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    @Override
    public final Long getMaxTimePerTaskInUiThreadMillis() {
        // Throwable is caught so that a missing or failing library method yields null instead of
        // propagating to the caller.
        try {
            return webViewStartUpResult.getMaxTimePerTaskInUiThreadMillis();
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public final Long getTotalTimeInUiThreadMillis() {
        try {
            return webViewStartUpResult.getTotalTimeInUiThreadMillis();
        } catch (Throwable th) {
            return null;
        }
    }
}
