/*
 * Turns a caught throwable into an error report and sends it on a given dispatcher. invoke wraps
 * the throwable in ExceptionError, derives the report source from its error type and a path from
 * AppPaths, then suspends until ErrorReportTask has run on the dispatcher with the stored scope.
 */
package dramerex

import app.core.AppPaths
import dramerex.BufferedCodedOutput
import app.core.CoroutineUtils
import app.core.EmissionCollector
import app.core.ReportPayload
import app.core.ReportSource

internal class ErrorLogger(
    reporter: ResponseHandlerHolder,
    dispatcher: BufferedCodedOutput,
    scope: AppPaths,
) {
    private val reporter: ResponseHandlerHolder = reporter
    private val dispatcher: BufferedCodedOutput = dispatcher
    private val scope: AppPaths = scope

    suspend operator fun invoke(collector: EmissionCollector, reportError: Throwable) {
        val autoCaptureServiceData = ExceptionError(exception = reportError)
        val payload = ReportPayload(
            ReportSource.from(
                autoCaptureServiceData.errorType,
            ),
            AppPaths.resolve(autoCaptureServiceData),
            null,
        )
        CoroutineUtils.withContext(
            dispatcher,
            ErrorReportTask(payload, scope, null, 1),
        )
    }
}
