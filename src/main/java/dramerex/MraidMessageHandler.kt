/*
 * Handles one MRAID gmsg message from an AdWebView, reading the action name from the "a" key of
 * the token map. Each action is first recorded in the SDK's gmsg diagnostics, then checked against
 * the safe-browsing gate unless it is setOrientationProperties or unload. Known actions fetch
 * their handler from a dedicated vl2 provider, cast it to a concrete type and either act directly
 * or pass a task to vl0.u on the handler's scope. Input problems are reported back to the web view
 * rather than thrown, and unmatched actions are logged and reported as errors.
 */
package dramerex

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import app.core.c23
import app.core.kx0
import app.core.ld
import app.core.r0
import app.core.sz1
import app.core.vl0
import app.core.vl2
import app.core.zs1
import ccc71.st.cpu.R
import java.util.Locale

/**
 * JS message handler that dispatches MRAID `gmsg` actions
 * (resize/closeResizedAd/setOrientationProperties/createCalendarEvent/storePicture/unload).
 */
class MraidMessageHandler(
    /// Supplies the handler for setOrientationProperties().
    private val orientationProvider: vl2,
    /// Supplies the handler for resize() and closeResizedAd().
    private val resizeProvider: vl2,
    /// Supplies the handler for createCalendarEvent().
    private val calendarProvider: vl2,
    /// Supplies the handler for storePicture().
    private val storePictureProvider: vl2,
    /// Supplies the handler for unload().
    private val unloadProvider: vl2,
    /// Current Activity supplier.
    private val activityProvider: ActivityTracker,
    /// Safe-browsing gate checked for every action except setOrientationProperties and unload.
    private val safeBrowsingGate: SafeBrowsingGate
) : c23 {

    override fun b(): Int = 26

    override suspend fun a(
        webView: AdWebView,
        curToken: Map<String, String>
    ): Any? {
        // A missing "a" key becomes the empty string here, which matches no branch below and ends
        // in the unknown-action log.
        val action = curToken["a"] ?: ""
        val diagnostics = SdkRuntime.getInstance().getGmsgDiagnostics()
        // Every action, including blocked or unknown ones, is stored as lastMraidAction before the
        // gate is checked.
        val builder = MraidActionProto.newBuilder()
        builder.b()
        (builder.b as MraidActionProto).setAction(action)
        diagnostics.lastMraidAction = builder.a() as MraidActionProto
        val bypassSafeBrowsing = action == "setOrientationProperties" || action == "unload"
        // Any other action, unknown ones included, stops here when isAllowed is false, after
        // reportBlocked with an empty string and a level 6 log.
        if (!bypassSafeBrowsing && !safeBrowsingGate.isAllowed()) {
            safeBrowsingGate.reportBlocked("")
            SdkLog.log(6, "MRAID action $action blocked by safe browsing", null)
            return sz1.a
        }

        // The current activity may be null; fall back to the web view's context.
        val currentActivity = activityProvider.currentActivity() ?: webView.context

        // Each matched branch returns early, so only actions that match no case reach the logging
        // after this block.
        when (curToken["a"]) {
            "resize" -> {
                // The provider result is cast, so a provider that supplies another type throws
                // ClassCastException; the whole token map goes to resize.
                val resizeController = resizeProvider.get() as MraidResizeController
                MraidResizeController.resize(resizeController, curToken)
                return sz1.a
            }

            "closeResizedAd" -> {
                val resizeController = resizeProvider.get() as MraidResizeController
                // Unlike resize, this uses no token values and always passes true.
                resizeController.closeResized(true)
                return sz1.a
            }

            "setOrientationProperties" -> {
                val bridge = orientationProvider.get() as MraidOrientationHandler
                val scope = bridge.scope
                val renderer = webView.renderer
                // With no renderer attached to the web view, an SdkTask of kind 25 is handed to
                // the handler's scope and no orientation is applied.
                if (renderer == null) {
                    vl0.u(scope, null, null, SdkTask(bridge, webView, null, 25), 3)
                } else {
                    val properties = curToken
                    val forceOrientation = properties.get("forceOrientation")
                    // Any value except the exact string "false", including a missing key, allows
                    // orientation change.
                    var allowOrientationChange = properties.get("allowOrientationChange") != "false"
                    // forceOrientation is compared case-insensitively and overrides the other key:
                    // LANDSCAPE gives 6 and portrait gives 7; otherwise a missing or "true"
                    // allowOrientationChange gives -1 and "false" gives 14.
                    val orientation = when {
                        forceOrientation?.lowercase(Locale.ROOT) == "portrait" -> 7
                        forceOrientation?.lowercase(Locale.ROOT) == "landscape" -> 6
                        else -> if (allowOrientationChange) -1 else 14
                    }
                    vl0.u(scope, null, null, ApplyOrientationTask(renderer, orientation, null), 3)
                }
                return sz1.a
            }

            "createCalendarEvent" -> {
                val calendarHandler = calendarProvider.get() as MraidCalendarHandler
                // The calendar handler's own activity tracker is used here, not activityProvider,
                // and a null result ends in ReportErrorTask kind 2.
                val activity = calendarHandler.activityTracker.currentActivity()
                if (activity == null) {
                    vl0.u(calendarHandler.scope, null, null, ReportErrorTask(calendarHandler, webView, "Activity context is required to show calendar event alert.", null, 2), 3)
                } else if (calendarHandler.intentChecker.canHandle(
                        Intent(
                            Intent.ACTION_INSERT
                        ).setType("vnd.android.cursor.dir/event")
                    )
                ) {
                    // Tick values go through zs1.b0 only when present, so missing keys reach the
                    // dialog task as null, while missing text fields become empty strings.
                    val startTicks = curToken.get("start_ticks")?.let { zs1.b0(it) }
                    val endTicks = curToken.get("end_ticks")?.let { zs1.b0(it) }
                    val description = curToken.get("description") ?: ""
                    val summary = curToken.get("summary") ?: ""
                    val location = curToken.get("location") ?: ""
                    val resources = activity.resources
                    // Each dialog string falls back to an English literal when the activity's
                    // resources are null.
                    val string = resources?.getString(R.string.mraid_create_calendar_event)
                        ?: "Create calendar event"
                    vl0.u(calendarHandler.scope, null, null, CalendarEventDialogTask(
                            activity,
                            string,
                            resources?.getString(R.string.mraid_allow_calendar_event) ?: "Allow Ad to create a calendar event?",
                            resources?.getString(R.string.mraid_alert_accept) ?: "Accept",
                            resources?.getString(R.string.mraid_alert_decline) ?: "Decline",
                            description,
                            location,
                            summary,
                            startTicks,
                            endTicks,
                            calendarHandler,
                            webView,
                            null
                        ), 3
                    )
                } else {
                    vl0.u(calendarHandler.scope, null, null, ReportErrorTask(calendarHandler, webView, "This feature is not available on the device.", null, 2), 3)
                }
                return sz1.a
            }

            "storePicture" -> {
                val storePictureHandler = storePictureProvider.get() as MraidStorePictureHandler
                // Checks run in order (feature, activity, non-empty iurl, URL validity, file name,
                // name pattern), and the first failure calls reportError with true and stops.
                if (!storePictureHandler.featureChecker.isAvailable()) {
                    storePictureHandler.reportError("This feature is not available on the device.", webView, true)
                } else {
                    val activity = storePictureHandler.activityTracker.currentActivity()
                    if (activity == null) {
                        storePictureHandler.reportError("Activity context is required to show store picture event alert.", webView, true)
                    } else {
                        val uri = curToken.get("iurl")
                        if (uri.isNullOrEmpty()) {
                            storePictureHandler.reportError("Image url cannot be empty.", webView, true)
                        } else {
                            if (URLUtil.isValidUrl(uri)) {
                                val lastPathSegment = Uri.parse(uri).lastPathSegment
                                if (lastPathSegment == null) {
                                    storePictureHandler.reportError("No image file name in $uri", webView, true)
                                } else {
                                    val matcher = MraidStorePictureHandler.FILE_NAME_REGEX.a.matcher(lastPathSegment)
                                    // The match result only exists if the whole file name matches.
                                    val matchResult = if (matcher.matches()) ld(matcher, lastPathSegment) else null
                                    // Any value that fails the whole-name match, or whose D()
                                    // result, read as r0, does not give 3 from a(), is rejected as
                                    // an invalid file name.
                                    if (matchResult == null || (matchResult.D() as r0).a() != 3) {
                                        storePictureHandler.reportError("Invalid image file name: $lastPathSegment", webView, true)
                                    } else {
                                        // Element 2 of the same D() result, read as kx0, becomes
                                        // the file type passed with the full URI and the file
                                        // name.
                                        val fileType = (matchResult.D() as kx0).get(2) as String
                                        val resources = activity.resources
                                        vl0.u(storePictureHandler.scope, null, null, StorePictureDialogTask(
                                                activity,
                                                resources?.getString(R.string.mraid_save_image) ?: "Save image",
                                                resources?.getString(R.string.mraid_allow_store_picture) ?: "Allow Ad to store image in Picture gallery?",
                                                resources?.getString(R.string.mraid_alert_accept) ?: "Accept",
                                                resources?.getString(R.string.mraid_alert_decline) ?: "Decline",
                                                storePictureHandler,
                                                uri,
                                                lastPathSegment,
                                                fileType,
                                                webView,
                                                null
                                            ), 3
                                        )
                                    }
                                }
                            } else {
                                storePictureHandler.reportError("Invalid image url: $uri.", webView, true)
                            }
                        }
                    }
                }
                return sz1.a
            }

            "unload" -> {
                val unloadHandler = unloadProvider.get() as MraidUnloadHandler
                // Unload is invoked directly on the handler's target, not passed to a scope.
                unloadHandler.target.unload()
                return sz1.a
            }

            else -> {
            }
        }
        // Unmatched actions are both logged at level 6 and reported to GmsgErrorLog, yet the
        // method still returns normally.
        SdkLog.log(6, "Unknown MRAID gmsg action: $action", null)
        GmsgErrorLog.report("Unknown MRAID gmsg action: $action", null)
        return sz1.a
    }
}
