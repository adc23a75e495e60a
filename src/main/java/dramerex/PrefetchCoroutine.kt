package dramerex

/**
 * Runs one of the [WebViewProfileManager] tasks, selected by [switchId].
 *
 * The default branch first runs [WebViewProfileManager.preconnectProfile], then reads the
 * resource URL list from the flags and hands it to [WebViewProfileManager.prerenderJsAndCss].
 */
internal class PrefetchCoroutine(
    private val owner: WebViewProfileManager,
    private val switchId: Int,
) {

    suspend fun execute() {
        // Any switchId other than 0 or 1, negatives included, takes the default branch.
        when (switchId) {
            0 -> owner.initQuicHints()
            1 -> owner.initProfile()
            else -> {
                // Preconnect finishes before the URL list is read and prerendering starts.
                owner.preconnectProfile()
                // The literal URL list is passed to the lookup alongside the flag name.
                val urlList = owner.flags.lookup(
                    "gads:webview_prefetch_resources_url_list",
                    listOf(
                        "https://pagead2.googlesyndication.com/omsdk/releases/live/omsdk-v1.js",
                        "https://pagead2.googlesyndication.com/omsdk/releases/live/omid_session_bin.js",
                        "https://www.googletagservices.com/activeview/js/current/lidar.js?cache=r20110914",
                    ),
                    AdExperimentFlags.prefetchResourcesDefault,
                )
                owner.prerenderJsAndCss(urlList)
            }
        }
    }
}
