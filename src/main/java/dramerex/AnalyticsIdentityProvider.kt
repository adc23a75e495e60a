/*
 * Builds the analytics identity signal from the queue's identifiers, gated on the consent source's
 * analytics value.
 */
package dramerex

import app.core.AdResult
import app.core.SignalSource

// Collects the Firebase Analytics identifiers; an empty signal is returned when analytics is unavailable.
class AnalyticsIdentityProvider(
    private val firebase: AdQueue,
    private val consentSource: AppParamProvider,
) : SignalSource {

    override fun signalType(): SignalType = SignalType.FIREBASE_ANALYTICS

    override suspend fun fetchIdentity(): AdResult {
        // With no analytics value, the queue is never queried and the signal carries no
        // identifiers and a false flag.
        if (consentSource.analytics.get() == null) {
            return AdSuccessResult(FirebaseAnalyticsSignal(null, null, null, null, false))
        }

        val instanceId = firebase.getInstanceId()
        val appInstanceId = firebase.getAppInstanceId()
        val adEventName = firebase.getAdEventName()

        // The source tag is set only while the analytics value is non-null.
        val source = if (consentSource.analytics.get() != null) "fa" else null

        return AdSuccessResult(
            FirebaseAnalyticsSignal(instanceId, appInstanceId, adEventName, source, true)
        )
    }
}
