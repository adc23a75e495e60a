/*
 * Tears down an ad host: variant 0 stops refresh and destroys the held view directly, and other
 * variants run AdDestroyAction on the host's work context.
 */
package dramerex

import app.core.withContext

class AdDestroyTask(private val adHost: AdHost, private val variant: Int) {
    suspend fun run() {
        when (variant) {
            0 -> {
                this.adHost.refreshController.stopRefresh()
                this.adHost.adViewHolder.getOrThrow("The backing field has not yet been initialized.").destroy()
            }
            else -> withContext(this.adHost.workContext) {
                AdDestroyAction(adHost).run()
            }
        }
    }
}
