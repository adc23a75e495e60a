/*
 * Runs one of three uri-handling actions for an InterceptHost as a suspendable coroutine body,
 * chosen by mode. Mode 0 navigates the host's page loader to the uri. Mode 1 navigates with
 * default options and then runs the host's pending task. Any other mode passes the uri and the
 * host's webview to the host's data source. The label field tracks where a suspended call resumes,
 * and each action finishes with a unit result.
 */
package dramerex

import android.net.Uri
import common.BinaryFunction
import common.CoroutineLambda
import common.CoroutineSignals
import common.PageLoader
import common.Preconditions
import common.ResultUtils
import common.SuspendContinuation
import common.UnitResult

class WebViewUriHandler(
    val host: InterceptHost,
    val uri: Uri,
    continuation: SuspendContinuation?,
    val mode: Int,
) : CoroutineLambda(2, continuation), BinaryFunction {

    /**
     * 0 before start and 1 after the first suspending call; 2 only in mode 1, after the pending
     * task starts; other values fail as a resume before invoke.
     */
    var label: Int = 0

    override fun create(completion: SuspendContinuation, value: Any?): SuspendContinuation {
        // Each branch keeps the mode, so a fresh instance repeats the same action from label 0;
        // modes other than 0 and 1 become 2, which takes the same branch they would.
        return when (mode) {
            0 -> WebViewUriHandler(host, uri, completion, 0)
            1 -> WebViewUriHandler(host, uri, completion, 1)
            else -> WebViewUriHandler(host, uri, completion, 2)
        }
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        // Builds the fresh instance directly rather than through create, and scope is not used.
        return when (mode) {
            0 -> WebViewUriHandler(host, uri, continuation as SuspendContinuation, 0).invokeSuspend(UnitResult.INSTANCE)
            1 -> WebViewUriHandler(host, uri, continuation as SuspendContinuation, 1).invokeSuspend(UnitResult.INSTANCE)
            else -> WebViewUriHandler(host, uri, continuation as SuspendContinuation, 2).invokeSuspend(UnitResult.INSTANCE)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (mode) {
            0 -> {
                // Loads the uri through the host's page loader
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val loader = host.pageLoader
                        // With no page loader this mode finishes at once without suspending.
                        if (loader != null) {
                            val target = uri.toString()
                            // Set before navigating so a resume lands in the state that only
                            // checks the result.
                            label = 1
                            if (loader.navigate(target, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    1 -> ResultUtils.throwOnFailure(result)
                    else -> {
                        Preconditions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return UnitResult.INSTANCE
            }
            1 -> {
                // Loads the uri with default options, then runs the host's pending task
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val loader = host.pageLoader
                        // When the loader is null navigation is skipped, but the pending task
                        // below still runs.
                        if (loader != null) {
                            val target = uri.toString()
                            label = 1
                            if (PageLoader.navigateDefault(loader, target, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    1 -> ResultUtils.throwOnFailure(result)
                    2 -> {
                        ResultUtils.throwOnFailure(result)
                        return UnitResult.INSTANCE
                    }
                    else -> {
                        Preconditions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached after navigation either completed at once or resumed in state 1; state 2
                // returns directly, so the task runs once per instance.
                val value = host.pendingTask
                if (value != null) {
                    label = 2
                    if (value.execute(this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.INSTANCE
            }
            else -> {
                // Hands the uri to the host's data source
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val dataSource = host.dataSource
                        val webView = host.webView
                        label = 1
                        // The data source receives the host's webview with the uri; if it
                        // suspends, the call resumes in state 1 and only checks the result.
                        if (dataSource.handleUri(webView, uri, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultUtils.throwOnFailure(result)
                    else -> {
                        Preconditions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return UnitResult.INSTANCE
            }
        }
    }
}
