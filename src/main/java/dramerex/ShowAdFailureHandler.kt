/*
 * Reports a show failure to the owner's callback handler, picking the error by case index: 0 gives
 * code 2 (already shown), and any other index gives code 4 (mediation adapter failure).
 */
package dramerex

import dramerex.AdError

internal class ShowAdFailureHandler(
    private val owner: AdShowOwner,
    private val caseIndex: Int
) {

    suspend operator fun invoke() {
        when (caseIndex) {
            0 -> {
                val error = AdError(
                    2,
                    "This ad has already been shown."
                )
                owner.callbackHandler.handleError(error)
            }
            else -> {
                val error = AdError(
                    4,
                    "Mediation adapter failed to show Ad."
                )
                owner.callbackHandler.handleError(error)
            }
        }
    }
}
