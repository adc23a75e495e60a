/*
 * Routes one stored event code to a callback on a listener, first casting the listener to the
 * interface that owns that callback. Every branch logs the callback name and the listener name
 * before it acts. Code 16 calls no listener callback. It reads a MediaViewHolder's state and,
 * after several early exits, builds a native-ad signal and launches its report on the presenter's
 * scope. Any code outside 0 to 20 falls to the else branch, and a listener of the wrong type for
 * its code fails at the unchecked cast.
 */
package dramerex

import core.AdListener
import app.core.ConstantMapper
import core.MraidListener
import core.RequestListener
import core.RewardedVideoListener
import app.core.SysFs
import core.VisibilityListener
import core.VisibilityObserver
import kotlinx.coroutines.launch

/**
 * Dispatches a single listener event on a coroutine.
 *
 * The [eventType] selects which listener callback to invoke. Event type
 * 16 (media view fully visible) builds the native-ad signal from the asset
 * views and, when the interaction ping flag is enabled, launches a coroutine
 * that reports it together with the view label.
 *
 * @property listenerName The name of the listener, used in log messages.
 * @property listener The listener instance.
 * @property eventType Discriminator for the ad event to dispatch.
 */
class ListenerEventCoroutine(
    private val listenerName: String,
    private val listener: Any,
    private val eventType: Int
) {
    /** Invokes the listener callback matching [eventType]. */
    suspend fun run() {
        // The code fixes both the callback and the cast target. For example, codes 0 and 18 both
        // pass true to onVisibilityChanged, but 0 casts to VisibilityListener and 18 casts to
        // VisibilityObserver.
        when (eventType) {
            0 -> {
                // The message is passed in pieces with the listener name between them, and error
                // is null because nothing has failed at this point.
                ConstantMapper.logError("Invoking function [onVisibilityChanged (true)] on listener [", listenerName, "]", error = null)
                (listener as VisibilityListener).onVisibilityChanged(true)
            }
            1 -> {
                ConstantMapper.logError("Invoking function [onRewardedVideoComplete] on listener [", listenerName, "]", error = null)
                (listener as RewardedVideoListener).onRewardedVideoComplete()
            }
            // Codes 2, 5, 6, 7, 10, 13, 15, 17, 19 and the else branch all cast to AdListener.
            2 -> {
                ConstantMapper.logError("Invoking function [onAdClicked] on listener [", listenerName, "]", error = null)
                (listener as AdListener).onAdClicked()
            }
            3 -> {
                ConstantMapper.logError("Invoking function [onVisibilityChanged (false)] on listener [", listenerName, "]", error = null)
                (listener as VisibilityListener).onVisibilityChanged(false)
            }
            4 -> {
                ConstantMapper.logError("Invoking function [onRewardedVideoStart] on listener [", listenerName, "]", error = null)
                (listener as RewardedVideoListener).onRewardedVideoStart()
            }
            5 -> {
                ConstantMapper.logError("Invoking function [onAdDestroyed] on listener [", listenerName, "]", error = null)
                (listener as AdListener).onAdDestroyed()
            }
            // Code 6 logs and calls the same callback as code 5, so callers can send either code
            // for this event.
            6 -> {
                ConstantMapper.logError("Invoking function [onAdDestroyed] on listener [", listenerName, "]", error = null)
                (listener as AdListener).onAdDestroyed()
            }
            7 -> {
                ConstantMapper.logError("Invoking function [onAdDismissedFullscreenContent] on listener [", listenerName, "]", error = null)
                (listener as AdListener).onAdDismissedFullscreenContent()
            }
            // Codes 8, 9 and 12 all cast to MraidListener. Codes 11 and 14 cast to
            // RequestListener.
            8 -> {
                ConstantMapper.logError("Invoking function [onMraidAdResized] on listener [", listenerName, "]", error = null)
                (listener as MraidListener).onMraidAdResized()
            }
            9 -> {
                ConstantMapper.logError("Invoking function [onMraidResizedAdClosed] on listener [", listenerName, "]", error = null)
                (listener as MraidListener).onMraidResizedAdClosed()
            }
            10 -> {
                ConstantMapper.logError("Invoking function [onAdImpression] on listener [", listenerName, "]", error = null)
                (listener as AdListener).onAdImpression()
            }
            11 -> {
                ConstantMapper.logError("Invoking function [onRequestStarted] on listener [", listenerName, "]", error = null)
                (listener as RequestListener).onRequestStarted()
            }
            12 -> {
                ConstantMapper.logError("Invoking function [onMraidUnload] on listener [", listenerName, "]", error = null)
                (listener as MraidListener).onMraidUnload()
            }
            13 -> {
                ConstantMapper.logError("Invoking function [onAdPolled] on listener [", listenerName, "]", error = null)
                (listener as AdListener).onAdPolled()
            }
            14 -> {
                ConstantMapper.logError("Invoking function [onSignalCollectionSucceeded] on listener [", listenerName, "]", error = null)
                (listener as RequestListener).onSignalCollectionSucceeded()
            }
            15 -> {
                ConstantMapper.logError("Invoking function [onAdPresentation] on listener [", listenerName, "]", error = null)
                (listener as AdListener).onAdPresentation()
            }
            16 -> {
                ConstantMapper.logError("Invoking function [onMediaViewFullyVisible] on listener [", listenerName, "]", error = null)
                // The listener must be a MediaViewHolder here, or the cast throws before any state
                // is read.
                val mediaHolder = listener as MediaViewHolder
                val holderState = mediaHolder.dispatchHolder
                // Icon-format slots and holders without a payload end the call silently, with no
                // signal and no report.
                if (mediaHolder.slotFormat == AdFormat2.ICON || holderState.payload == null) return
                // The asset container is the root for the signal and the label, so without it
                // nothing below can run.
                val assetContainerForRoot =
                    holderState.requireValue("The backing field has not yet been initialized.").assetViewContainer
                if (assetContainerForRoot == null) {
                    return
                }
                // The lookup has a default of false, so the flag must be explicitly enabled for
                // reporting to proceed. The result is cast to Boolean.
                if (!(mediaHolder.processor.lookup("gads:nas_interaction_ping_enabled_decagon", false, FlagKeys.booleanFlag) as Boolean)) {
                    return
                }
                // The holder state is read three times with the same message, once each for the
                // container, the asset views and the scale type.
                val assetViewsMap =
                    holderState.requireValue("The backing field has not yet been initialized.")
                        .assetViews
                // If the state has no scale type, the renderer's IMAGE_SCALE_TYPE constant is used
                // instead.
                val scaleType =
                    holderState.requireValue("The backing field has not yet been initialized.").scaleType
                        ?: NativeAdRenderer.IMAGE_SCALE_TYPE

                // The signal is reported only once per presenter
                if (mediaHolder.presenter.started.getAndSet(true)) return
                // The started flag was already set before this call, so if the signal build
                // throws, the flag stays true and a later event 16 for the same presenter returns
                // early.
                val dict = SysFs.buildSignal(
                    mediaHolder.presenter.signalSource,
                    mediaHolder.presenter.eventSink,
                    mediaHolder.presenter.viewport,
                    assetContainerForRoot,
                    assetViewsMap,
                    scaleType
                )
                // The label comes from the same asset container that was passed to buildSignal, so
                // the label and the signal describe the same view tree.
                val viewLabel = mediaHolder.presenter.resolveLabel(assetContainerForRoot)
                // When config.reportEnabled is false, the viewability check is skipped and the
                // report is told false. Otherwise the check runs synchronously here, before the
                // report is launched.
                val reportViewability = if (!mediaHolder.presenter.config.reportEnabled) {
                    false
                } else {
                    mediaHolder.presenter.viewabilityCheck.run()
                    true
                }
                // The launch does not wait, so run returns before reportNativeAdSignal finishes.
                // The report's lifetime follows presenter.scope, not the caller's coroutine.
                mediaHolder.presenter.scope.launch {
                    reportNativeAdSignal(
                        mediaHolder.presenter,
                        dict,
                        viewLabel,
                        reportViewability
                    )
                }
            }
            // Code 17 is the fullscreen counterpart of code 7: one reports that fullscreen content
            // was shown, the other that it was dismissed.
            17 -> {
                ConstantMapper.logError("Invoking function [onAdShowedFullscreenContent] on listener [", listenerName, "]", error = null)
                (listener as AdListener).onAdShowedFullscreenContent()
            }
            18 -> {
                ConstantMapper.logError("Invoking function [onVisibilityChanged (true)] on listener [", listenerName, "]", error = null)
                (listener as VisibilityObserver).onVisibilityChanged(true)
            }
            19 -> {
                ConstantMapper.logError("Invoking function [onAdSwipeGestureClicked] on listener [", listenerName, "]", error = null)
                (listener as AdListener).onAdSwipeGestureClicked()
            }
            // Code 20 mirrors code 3 but casts to VisibilityObserver, just as code 18 mirrors code
            // 0.
            20 -> {
                ConstantMapper.logError("Invoking function [onVisibilityChanged (false)] on listener [", listenerName, "]", error = null)
                (listener as VisibilityObserver).onVisibilityChanged(false)
            }
            else -> {
                // Every unmatched code lands here, including negative codes and codes above 20, so
                // an unknown code still calls onAdWillBeReturned on an AdListener.
                ConstantMapper.logError("Invoking function [onAdWillBeReturned] on listener [", listenerName, "]", error = null)
                (listener as AdListener).onAdWillBeReturned()
            }
        }
    }
}
