/*
 * Runs one show step per variant: 0 reports the ad shown, 1 awaits setup on the provided WebView,
 * and any other reports failure code 1.
 */
package dramerex

import dramerex.AdError

class AdShowAction(private val owner: InterstitialAd, private val variant: Int) {
    suspend fun run() {
        when (variant) {
            0 -> owner.eventDispatcher.onAdShowed()
            1 -> owner.awaitSetup(owner.webViewProvider.get() as WebViewWrapper)
            else -> owner.eventDispatcher.onAdFailedToShow(AdError(1, "show() is not supported for cross-process ad."))
        }
    }
}
