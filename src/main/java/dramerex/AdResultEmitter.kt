/*
 * Wraps a downstream Emitter and turns each emitted pair of ad result and response metadata into a
 * load success or a load failure before passing it on. On success the holder is tracked, prepared,
 * maybe loaded and handed to the handler. On failure the error is logged and reported, and a
 * LoadError carrying the metadata is built.
 */
package dramerex

import app.core.AdResult
import app.core.Emitter
import app.core.ErrorCodeMapper
import app.core.ErrorMessages
import app.core.LoadError
import app.core.NativeAdHolder
import app.core.ResponseMetadata
import app.core.ValuePair

class AdResultEmitter(
    private val downstream: Emitter,
    private val handler: NativeAdSettingsLoader,
) : Emitter {
    override suspend fun emit(value: Any?) {
        // The value must be a ValuePair of AdResult and nullable ResponseMetadata; any other shape
        // throws ClassCastException before anything is emitted.
        val pair = value as ValuePair
        val result = pair.first as AdResult
        val metadata = pair.second as ResponseMetadata?

        val next = when (result) {
            is AdSuccessResult -> {
                val holder = result.value as NativeAdHolder
                if (!holder.config().suppressTracking) {
                    handler.adTracker.track(holder.adId())
                }
                // Prepare always runs before load; when the handler loads lazily, the load call is
                // skipped here.
                holder.prepare()
                if (!handler.lazyLoading) {
                    holder.load()
                }
                handler.onAdLoaded(holder)
                AdLoadSuccess(result.value)
            }

            is AdErrorResult -> {
                SdkLog.warn("Ad failed to load: $result", null)
                AdLogger.report(result, true)
                handler.onLoadFailed()
                AdLoadFailure(
                    LoadError(ErrorCodeMapper.map(result.errorCode()), ErrorMessages.describe(result), metadata)
                )
            }
        }
        downstream.emit(next)
    }
}
