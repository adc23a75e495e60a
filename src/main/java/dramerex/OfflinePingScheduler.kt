/*
 * Schedules a background job through WorkScheduler that runs OfflinePingSender. A SuspendLock
 * serialises calls to schedulePing, so the one-time initialization guarded by initialized never
 * overlaps with another pass, and neither do the enqueues. Each pass builds job constraints and an
 * input map holding the database version, a user agent fetched from the ReportUploader and the
 * HTTP timeout. It then enqueues a request tagged offline_ping_sender_work.
 */
package dramerex

import android.content.Context
import app.core.InputData
import app.core.InputDataBuilder
import app.core.JobConstraints
import app.core.NetworkRequirement
import app.core.ReportUploader
import app.core.RequestBuilder
import app.core.RequestSpec
import app.core.SchedulerConfig
import app.core.SchedulerConfigBuilder
import app.core.SchedulerRunnable
import app.core.SuspendLock
import app.core.WorkScheduler
import com.google.android.libraries.ads.mobile.sdk.internal.offline.OfflinePingSender
import java.util.HashSet

class OfflinePingScheduler(
    val context: Context,
    val databaseVersion: Int,
    val timeoutMillis: Long,
    val dispatcher: ReportUploader
) {
    /**
     * Set only after initialize returns normally, so a failed attempt is retried on the next call.
     */
    var initialized: Boolean = false
    val completion = SuspendLock()

    suspend fun schedulePing() {
        // Only one scheduling pass runs at a time.
        completion.lock()
        try {
            if (!this.initialized) {
                try {
                    WorkScheduler.initialize(this.context,
                        SchedulerConfig(
                            SchedulerConfigBuilder(23, 0.toByte())
                        )
                    )
                    this.initialized = true
                } catch (e2: Exception) {
                    // Initialization errors are ignored.
                }
            }
            // getInstance is called whether or not initialization succeeded in this pass.
            val scheduler: WorkScheduler = WorkScheduler.getInstance(this.context)
            scheduler.taskExecutor.execute(
                SchedulerRunnable(scheduler, 0)
            )
            val networkRequest: NetworkRequirement = NetworkRequirement()
            val constraints: JobConstraints =
                JobConstraints(0)
            constraints.networkType = 1
            constraints.contentTriggerDelay = -1L
            constraints.contentTriggerMaxDelay = -1L
            HashSet<Any>()
            constraints.requiresCharging = false
            constraints.requiresDeviceIdle = false
            // This 2 overwrites the 1 written earlier, so 2 is the network type the job carries.
            constraints.networkType = 2
            constraints.requiresBatteryNotLow = false
            constraints.requiresStorageNotLow = false
            constraints.networkRequest = networkRequest
            constraints.contentTriggerDelay = -1L
            constraints.contentTriggerMaxDelay = -1L
            val dataBuilder: InputDataBuilder =
                InputDataBuilder(0)
            // Boxed Integer and Long values go into the same map as the String user agent.
            dataBuilder.values.put("OFFLINE_DATABASE_VERSION", Integer.valueOf(this.databaseVersion))
            val userAgentResult: Any? = this.dispatcher.fetchUserAgent()
            // A non-String user agent throws ClassCastException, and the finally block still
            // releases the lock.
            val userAgent: String = userAgentResult as String
            dataBuilder.values.put("USER_AGENT", userAgent)
            dataBuilder.values.put("HTTP_CLIENT_TIMEOUT", java.lang.Long.valueOf(this.timeoutMillis))
            val inpdata: InputData = InputData(dataBuilder.values)
            InputData.serialize(inpdata)
            val requestBuilder: RequestBuilder = RequestBuilder(OfflinePingSender::class.java)
            val spec = requestBuilder.spec as RequestSpec
            // The spec receives the constraints and input built above before build() is called.
            spec.constraints = constraints
            spec.input = inpdata
            val tags = requestBuilder.tags as HashSet<String>
            tags.add("offline_ping_sender_work")
            scheduler.enqueue(
                requestBuilder.build()
            )
        } finally {
            // Unlocking in finally keeps later callers from waiting forever after an exception.
            this.completion.unlock(null)
        }
    }
}
