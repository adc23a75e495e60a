/*
 * Supplies the app's user agent and caches it in a field guarded by an async lock. A plain read
 * returns the cached value, or null while the lock is busy. The suspending fetch builds the value
 * once, starting a WebView lookup but preferring a stored value, and buildUserAgent formats and
 * caches the result.
 */
package dramerex

import android.content.Context
import android.os.Build
import app.core.AsyncContext
import app.core.AsyncLock
import app.core.Gate
import app.core.TaskHolder
import app.core.UserAgentSource
import app.core.startAsync

class UserAgentProvider(val context: Context, val appName: String, val repository: AdSignalsLoader) : UserAgentSource {
    lateinit var backgroundScope: TaskHolder
    lateinit var webViewInitializationScope: TaskHolder
    lateinit var webViewHolder: AdRequestFactory
    lateinit var flags: ProtoWriter
    @JvmField
    var userAgent: String? = null
    val mutex = AsyncLock()
    val gate = Gate()

    companion object {
        const val STATE_IDLE = 0
    }

    override fun getUserAgent(): String? {
        // tryLock keeps this call from suspending, so a caller that races a fetch gets null
        // instead of waiting.
        return if (mutex.tryLock()) {
            try {
                this.userAgent
            } finally {
                mutex.unlock(null)
            }
        } else {
            null
        }
    }

    override suspend fun fetchUserAgent(): String {
        mutex.lock()
        try {
            this.userAgent?.let { return it }
        } finally {
            mutex.unlock(null)
        }
        // The lock is held through the whole build, so concurrent fetches wait here and then
        // return the cached value.
        mutex.lock()
        try {
            // Checked again under the lock: another caller may have set it meanwhile.
            this.userAgent?.let { return it }
            // The flag defaults to false, which sends the WebView lookup to the background scope
            // unless the flag is enabled.
            val scope = if (flags.lookup("gads:webview_initialization_executor:enabled", false, FlagKeys.booleanConverter) as Boolean) {
                webViewInitializationScope
            } else {
                backgroundScope
            }
            val webViewTask = WebViewUserAgentTask(this, scope, null, 0)
            // The WebView lookup is started before the stored value is checked, and it keeps
            // running even when the stored value wins.
            val webViewUserAgent = scope.startAsync(AsyncContext.instance) { DeferredInvoker(1, webViewTask).invoke() }
            // Prefer the stored user agent; otherwise wait for the WebView one.
            val storedUserAgent = repository.load().storedUserAgent()
            if (storedUserAgent.length > 0) {
                return buildUserAgent(storedUserAgent)
            }
            return buildUserAgent(webViewUserAgent.await() as String)
        } finally {
            mutex.unlock(null)
        }
    }

    fun buildUserAgent(s: String): String {
        val restoreReducedUa = flags.lookup("gads:restore_reduced_ua:enabled", true, FlagKeys.booleanConverter) as Boolean
        var appName = s
        if (restoreReducedUa) {
            // For example, a string containing "Android 10; K" gets that part replaced with the
            // device's real release, model and build ID.
            appName = s.replace("Android 10; K", "Android ${Build.VERSION.RELEASE}; ${Build.MODEL} Build/${Build.ID}")
        }
        // The result takes the form "<ua> (Mobile; <appName>)", and it is the cached value that
        // later calls return.
        appName = "$appName (Mobile; ${this.appName})"
        userAgent = appName
        return appName
    }

    override suspend fun warmUp() {
        gate.awaitOpen()
    }
}
