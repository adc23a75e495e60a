/*
 * Looks up the RateLimiter state for the request's ad unit and format, and removes that entry only
 * when the state is AD_SHOW.
 */
package dramerex

import app.core.AdRequestParams
import app.core.ShowCallback

internal class AdShowController(
    private val showService: RateLimiter,
    private val request: AdRequestParams,
    private val showParams: AdFormat2
) : ShowCallback {

    override suspend fun showAd() {
        val adUnitId = request.getAdUnitId()
        val state = showService.getState(adUnitId, showParams)

        if (state == AdShowState.AD_SHOW) {
            showService.remove(request.getAdUnitId(), showParams)
        }
    }
}
