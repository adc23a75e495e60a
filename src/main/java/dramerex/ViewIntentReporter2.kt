/*
 * Reports a WebView's screen position and size, and which device capabilities are available, by
 * launching separate coroutines in the shared scope. Each call launches four coroutines in this
 * order: a prepare action with flag 0, a position report, a capability report, and a prepare
 * action with flag 1. The geometry and capability checks are computed on the calling coroutine
 * before their reports are launched.
 */
package dramerex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.AppPaths
import app.core.CoroutineLauncher
import app.core.ScreenInsets
import app.core.TaskHolder
import app.core.ViewSignalHandler

class ViewIntentReporter2(
    private val context: Context,
    private val activityProvider: ActivityHolder,
    private val viewLocator: AdLoader,
    private val key: String,
    private val scope: TaskHolder,
    private val propertyResolver: DevicePropertiesTask,
) : ViewSignalHandler {
    override suspend fun reportViewAndIntents(
        view: WebViewWrapper,
        debugLabels: Map<*, *>
    ) {
        CoroutineLauncher.launch(scope, null, null, ViewPrepareAction(this, view, null, 0), 3)
        val locationOnScreen = IntArray(2)
        view.getLocationOnScreen(locationOnScreen)
        // With no current activity the inset is 0, so y is the raw screen coordinate. For example,
        // screen y 300 with a 63 px inset is reported as 237.
        val activity: Activity? = activityProvider.currentActivity()
        // The reported y position is relative to the area below the activity's top inset
        val topInset: Int = if (activity != null) (ScreenInsets.forActivity(activity).first as Number).toInt() else 0
        val x: Int = locationOnScreen[0]
        val y: Int = locationOnScreen[1] - topInset
        val width: Int = view.getWidth()
        // x and y stay in pixels, but width and height are divided by density. For example, 1080
        // px at density 3.0 gives 360 before rounding.
        val density: Float = context.resources.displayMetrics.density
        val widthDp: Int = AppPaths.roundToInt(width / density)
        val height: Int = AppPaths.roundToInt(view.getHeight().toFloat() / density)
        CoroutineLauncher.launch(scope, null, null, ViewPositionReporter(this, view, x, y, widthDp, height, null), 3)
        // Each flag records whether the property resolver can resolve an intent of that kind:
        // viewing an sms: URI, dialling a tel: URI, or inserting a calendar event.
        val isSmsAvailable: Boolean = propertyResolver.canResolveIntent(Intent("android.intent.action.VIEW").setData(Uri.parse("sms:")))
        val isDialAvailable: Boolean = propertyResolver.canResolveIntent(Intent("android.intent.action.DIAL").setData(Uri.parse("tel:")))
        val isCalendarAvailable: Boolean = propertyResolver.canResolveIntent(Intent("android.intent.action.INSERT").setType("vnd.android.cursor.dir/event"))
        val isExternalStorageReady: Boolean = propertyResolver.isExternalStorageReady()
        CoroutineLauncher.launch(
            scope, null, null,
            ViewIntentReporter
                (
                this, view,
                isSmsAvailable,
                isDialAvailable,
                isCalendarAvailable,
                isExternalStorageReady,
                null
            ),
            3
        )
        CoroutineLauncher.launch(scope, null, null, ViewPrepareAction(this, view, null, 1), 3)
    }

    /**
     * The priority is a constant and does not depend on the view or any field.
     */
    override fun getPriority(): Int {
        return 25
    }
}
