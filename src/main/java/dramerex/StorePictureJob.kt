/*
 * Downloads an image from a URL and hands its bytes to the downloader's storePicture, inside a
 * trace. Download errors, a missing body and ordinary exceptions are sent through reportError with
 * the error callback rather than thrown. The outer handler records any escaping throwable on the
 * trace and maps it to the SDK's failure types.
 */
package dramerex

import android.content.Context
import android.net.Uri
import core.DefaultTraceOptions
import core.OperationTimeoutException
import core.PropagatedException
import java.io.ByteArrayInputStream
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class StorePictureJob(
    private val pictureDownloader: PictureDownloader,
    private val url: String,
    private val errorCallback: WebViewWrapper,
    private val path: String,
    private val format: String,
    private val context: Context
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val traceName = CuiName.CUI_NAME_MRAID_STORE_PICTURE
        val traceConfig = DefaultTraceOptions
        val providerScope = pictureDownloader.adRequestInfo

        // Joins the session's active trace when there is one. Otherwise it starts a new trace
        // through the event logger factory, scoped to the request info.
        val traceHandle = if (AdLoadSession.current().activeTrace != null) {
            AdLoadSession.startTrace(traceName, traceConfig, true)
        } else {
            EventLoggerFactory.startTrace(pictureDownloader.eventLoggerFactory, traceName, traceConfig, providerScope)
        }

        // use closes the trace after the block, including when it throws.
        traceHandle.use { trace ->
            try {
                // Any Exception from parsing the URL, fetching or storing, other than a cancellation
                // or timeout, ends up here and is reported. The outer catch therefore sees only
                // non-Exception throwables, cancellations, timeouts or whatever reportError itself throws.
                try {
                    // A malformed URL throws here and is reported by the inner catch.
                    val requestUrl = URL(Uri.parse(url).toString())

                    // Performing network operation
                    val fetchResult = pictureDownloader.httpClient.fetch(requestUrl)

                    // A failed fetch is reported through the callback, and the job then ends
                    // normally.
                    when (fetchResult) {
                        is AdErrorResult -> {
                            val message = "Unable to download image: $url"
                            pictureDownloader.reportError(message, errorCallback, true)
                        }
                        is AdSuccessResult -> {
                            val payload = fetchResult.value
                            // The whole body is held in memory. A null body or null content gives
                            // a null stream.
                            val inputStream = (payload as PayloadDecoder).body?.content?.let {
                                ByteArrayInputStream(it)
                            }

                            if (inputStream == null) {
                                val message = "Unable to download image: $url, no responseBody"
                                pictureDownloader.reportError(message, errorCallback, true)
                            } else {
                                pictureDownloader.storePicture(
                                    inputStream,
                                    path,
                                    format,
                                    context,
                                    errorCallback
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Cancellation and timeouts are rethrown so they stop the job instead of being
                    // reported as a storage error.
                    if (e is CancellationException || e is OperationTimeoutException) {
                        throw e
                    }
                    val errMessage = "Could not store picture: $e"
                    pictureDownloader.reportError(errMessage, errorCallback, true)
                }
            } catch (e: Throwable) {
                // Record the failure on the trace and rethrow it in the SDK's exception types
                trace.setThrowable(e)
                // PropagatedException is rethrown unchanged, before anything is logged.
                if (e is PropagatedException) {
                    throw e
                }
                // Timeouts and cancellations are recorded on the trace but not logged as errors.
                if (e !is OperationTimeoutException && e !is CancellationException) {
                    trace.logThrowable(e)
                }
                if (e is OperationTimeoutException) {
                    throw TimeoutFailure(e)
                }
                if (e is CancellationException) {
                    throw CancelledFailure(e)
                }
                // Existing SDK failures keep their type. Anything else is wrapped in
                // InternalFailure.
                if (e is SdkFailure) {
                    throw e
                }
                throw InternalFailure(e)
            }
        }
    }
}
