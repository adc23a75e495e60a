/*
 * Drains queued exception snapshots from the owner while the coroutine scope stays active, turning
 * each into a report entry and adding it to a batch that carries a fixed experiment message. When
 * the entry count reaches a flag-controlled limit, the batch is serialized, handed to
 * owner.sendReport and its entries cleared, and any leftover entries are sent the same way after
 * the loop. processSnapshot builds each entry from the owner's base message plus trace, consent,
 * sampling, id and session fields. Queue reads are synchronized on the owner, and invoke and
 * processSnapshot share the one batch builder.
 */
package dramerex

import core.CharPattern
import core.Codes
import app.core.DeviceUtils
import core.EntryBuilder
import core.ExceptionDslSupport
import core.ExceptionMessageBuilder
import core.FlagDefaults
import dramerex.MessageBuilder
import app.core.ReportUploader
import core.SplitTask
import core.SplittingIterator
import core.TextSplitter
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Keeps no state beyond the owner, because each invoke call creates its own batch builder and
 * counter.
 */
class ExceptionReportCoroutine(
    private val owner: AdRequestContext
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val batchBuilder = ExceptionBatch.newBuilder()

        val queueEventBuilder = BinaryExperimentMessage.newBuilder()
        queueEventBuilder.ensureMutable()
        BinaryExperimentMessage.setBinaryName(
            queueEventBuilder.message as BinaryExperimentMessage,
            Codes.fromNumber(12)
        )

        // The experiment message is set once; later resets replace only the entries, so every sent
        // batch carries it.
        val baseEvent = queueEventBuilder.build() as BinaryExperimentMessage

        batchBuilder.ensureMutable()
        (batchBuilder.message as ExceptionBatch).setExperiment(baseEvent)

        // Counts entries in the current batch only and goes back to zero after each send.
        var index = 0

        while (scope.isActive) {
            // pollFirst yields null on an empty queue and the elvis breaks out, so the loop ends
            // once the queue is drained even while the scope is active.
            val snapshot = synchronized(owner) {
                owner.eventQueue.pollFirst()
            } ?: break

            // Read per snapshot, so entries in one batch may carry different session ids.
            val sessionId = ReportUploader.sessionId(owner.uploader)

            val flags = owner.flags
            // The limit is reread on every pass and checked before adding, so with 1000 the batch
            // grows to 1000 and the next snapshot first sends those 1000, then starts the new
            // batch.
            val bufferLimit = (flags.read(
                "gads:exception_buffer_size",
                FlagDefaults.resolve(flags, "gads:exception_buffer_size", 1000),
                FlagParsers.INT
            ) as Number).toInt()

            // Send the collected reports once the buffer is full, then start a new batch.
            if (index >= bufferLimit) {
                val serialized = (batchBuilder.build() as ExceptionBatch).toByteArray()
                owner.sendReport(serialized)
                batchBuilder.ensureMutable()
                ExceptionBatch.setEntries(batchBuilder.message as ExceptionBatch, MapFactory.EMPTY)
                index = 0
            }

            processSnapshot(snapshot, sessionId, batchBuilder)
            index++
        }

        // Skips sending when the run added nothing since the last send.
        if (index > 0) {
            val serialized = (batchBuilder.build() as ExceptionBatch).toByteArray()
            owner.sendReport(serialized)

            batchBuilder.ensureMutable()
            ExceptionBatch.setEntries(batchBuilder.message as ExceptionBatch, MapFactory.EMPTY)
        }
    }

    private suspend fun processSnapshot(
        snapshot: ExceptionSnapshot,
        sessionId: String?,
        batchBuilder: MessageBuilder
    ) {
        val throwable = DeviceUtils.throwableOf(snapshot.exception)

        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        // Printing into a StringWriter captures the full trace text, including causes, as one
        // string.
        throwable.printStackTrace(printWriter)
        val trace = stringWriter.toString()

        // First piece of the split stack trace.
        val splitter = TextSplitter(0, CharPattern(21, 0.toByte()))
        val labelTrimmed = (splitter.iterator(SplitTask(26, splitter), trace) as SplittingIterator).next() as String
        // A null result is stored as an empty string.
        val truncatedTrace = DeviceUtils.fingerprint(trace) ?: ""

        val entryHolder = TaggedHolder(26, ExceptionReportEntry.newBuilder())
        val payload = owner.baseMessage
        val messageBuilder = (payload as SdkExceptionMessage).toBuilder() as ExceptionMessageBuilder
        val messageDsl = ExceptionMessageDsl(messageBuilder)

        messageBuilder.ensureMutable()
        (messageBuilder.message as SdkExceptionMessage).setLabel(snapshot.label)

        val consentValue = owner.consentProvider.current()
        // A missing consent value becomes an empty string.
        val consentStr = if (consentValue != null) consentValue.value as String? else ""

        messageBuilder.ensureMutable()
        (messageBuilder.message as SdkExceptionMessage).setProviderValue(consentStr)

        val consentString = ConsentManager.consentString(owner.consentManager)

        messageDsl.builder.ensureMutable()
        (messageDsl.builder.message as SdkExceptionMessage).setConsentString(consentString ?: "")

        messageDsl.builder.ensureMutable()
        // setHandled must come before the sample-rate choice below, which reads the flag back from
        // the builder.
        SdkExceptionMessage.setHandled(messageDsl.builder.message as SdkExceptionMessage, snapshot.handled)

        messageDsl.builder.ensureMutable()
        SdkExceptionMessage.setTimestamp(messageDsl.builder.message as SdkExceptionMessage, snapshot.timestamp)

        val exceptionClass = DeviceUtils.throwableOf(snapshot.exception).javaClass.name
        messageDsl.builder.ensureMutable()
        (messageDsl.builder.message as SdkExceptionMessage).setExceptionClass(exceptionClass)

        messageDsl.builder.ensureMutable()
        (messageDsl.builder.message as SdkExceptionMessage).setSummary(labelTrimmed)

        messageDsl.builder.ensureMutable()
        (messageDsl.builder.message as SdkExceptionMessage).setStackTrace(trace)

        messageDsl.builder.ensureMutable()
        (messageDsl.builder.message as SdkExceptionMessage).setTruncatedTrace(truncatedTrace)

        // A forced report always gets rate 1; otherwise a handled exception uses handledSampleRate
        // and an unhandled one uses unhandledSampleRate.
        val sampleRate = if (snapshot.forceReport) {
            1L
        } else if (SdkExceptionMessage.getHandled(messageDsl.builder.message as SdkExceptionMessage)) {
            owner.handledSampleRate
        } else {
            owner.unhandledSampleRate
        }
        messageDsl.builder.ensureMutable()
        SdkExceptionMessage.setSampleRate(messageDsl.builder.message as SdkExceptionMessage, sampleRate)

        // Comma-separated ids from the flags; parts that are not numbers are skipped.
        val ids = ArrayList<Long>()
        // For example, "5,x,7" yields [5, 7], and " 7" is dropped because toLongOrNull does not
        // trim spaces.
        for (part in owner.flags.reportedIds.value().split(",")) {
            val id = part.toLongOrNull()
            if (id != null) {
                ids.add(id)
            }
        }
        messageDsl.builder.addAllIds(ids)

        // The session field is set only when an id exists, so a null session leaves it unset.
        if (sessionId != null) {
            messageDsl.builder.ensureMutable()
            (messageDsl.builder.message as SdkExceptionMessage).setSessionId(sessionId)
        }

        messageDsl.builder.ensureMutable()
        SdkExceptionMessage.setCount(messageDsl.builder.message as SdkExceptionMessage, snapshot.count)

        val details = snapshot.details
        if (details != null) {
            // Details are optional and added only when the snapshot has them.
            ExceptionDslSupport.addDetails(messageDsl, details)
        }

        val exceptionMessage = messageDsl.builder.build() as SdkExceptionMessage

        val entryBuilder = entryHolder.value as EntryBuilder
        entryBuilder.ensureMutable()
        (entryBuilder.message as ExceptionReportEntry).setException(exceptionMessage)

        // The finished entry is appended to the shared batch, which invoke counts and sends.
        val entry = (entryHolder.value as EntryBuilder).build() as ExceptionReportEntry
        batchBuilder.ensureMutable()
        (batchBuilder.message as ExceptionBatch).addEntry(entry)
    }
}
