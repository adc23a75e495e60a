/*
 * Tracks one multicall ad response from start to the choice of a winning slot. initialize stores
 * the server transaction and start time, sets the response id, merges the response's ad configs
 * into multicallState's group list, and then sizes results to one slot per config. recordResponse
 * and markEmptyResult fill the slots by each config's index; only error results send their loss
 * reports right away. completeSelection picks the first slot in status 1 as the winner, trims
 * later groups, moves later status-1 slots to status 8 with loss reports, passes a summary to
 * transport.a and sends win reports; with no winner it sends the no-fill reports. initialize must
 * run first because results and serverTransaction are lateinit, and every read or write of results
 * sits between mutex.c() and mutex.e(null).
 */
package dramerex

import android.os.SystemClock
import app.core.ad2
import app.core.ag2
import app.core.bb2
import app.core.bm0
import app.core.c03
import app.core.h11
import app.core.hh2
import app.core.hv
import app.core.ke
import app.core.l5
import app.core.l60
import app.core.nq
import app.core.o60
import app.core.oo
import app.core.ss1
import app.core.u20
import app.core.ux0
import app.core.vl0
import app.core.w20
import app.core.xe1
import java.util.ArrayList
import java.util.Objects

class MulticallSession(
    val scope: hv,
    val sessionInfo: hh2,
    val requestParams: RequestParams,
    val settings: SdkSettings,
    val transport: bb2,
    val multicallState: MulticallState,
    val slotCount: Int
) {
    val mutex = h11()
    /**
     * One entry per ad config in the transaction, written at adConfig.index, so every index must
     * be below the config count; an entry stays null until a result or empty marker is stored.
     */
    lateinit var results: Array<SlotResult?>
    var startTime = 0L
    lateinit var serverTransaction: ServerTransaction

    suspend fun initialize(transaction: ServerTransaction) {
        serverTransaction = transaction
        // Baseline for the elapsed times that recordResponse and completeSelection compute with
        // u20.g.
        startTime = vl0.E(SystemClock.elapsedRealtime(), w20.MILLISECONDS)
        val state = multicallState
        val groupsByKey = state.groupsByKey
        val response = transaction.response
        val metadata = response.metadata
        val adConfigs = response.adConfigs
        state.responseMetadata = metadata
        // With the flag on (default TRUE), a response id already set is kept and only a null one
        // is filled; with it off, every call overwrites it from the config nq.c0 returns.
        val fixEnabled = state.flags.readFlag("gads:multicall_response_id_fix:enabled", java.lang.Boolean.TRUE, FlagParsers.BOOLEAN)
        if (fixEnabled as Boolean) {
            if (state.responseId == null) {
                val first = nq.c0(adConfigs) as AdFormatConfig?
                state.responseId = first?.responseId
            }
        } else {
            val first = nq.c0(adConfigs) as AdFormatConfig?
            state.responseId = first?.responseId
        }
        val groupKey = response.metadata.groupKey
        if (!ss1.o0(groupKey) && groupsByKey.containsKey(groupKey)) {
            // An existing group with the same key is replaced in place by this response's configs.
            val group = groupsByKey.get(groupKey) as l5?
            var index = state.groups.indexOf(group)
            // The group found in groupsByKey must also be in state.groups, since indexOf gives -1
            // otherwise and removeAt(-1) throws.
            state.groups.removeAt(index)
            groupsByKey.remove(groupKey)
            val iterator = adConfigs.iterator()
            while (iterator.hasNext()) {
                val adConfig = iterator.next() as AdFormatConfig
                // Configs go in from the removed group's position onward in order; for a group at
                // position 2 and three configs, they land at 2, 3 and 4.
                state.addAdConfig(adConfig, index)
                index++
            }
        } else {
            val iterator = adConfigs.iterator()
            while (iterator.hasNext()) {
                val adConfig = iterator.next() as AdFormatConfig
                // A key that passes ss1.o0, or one with no existing group, appends every config after the
                // existing groups.
                state.addAdConfig(adConfig, state.groups.size)
            }
        }
        mutex.c()
        try {
            // Sized only after the merge, from the same adConfigs list whose indices the slots
            // use.
            results = arrayOfNulls(transaction.response.adConfigs.size)
        } finally {
            mutex.e(null)
        }
    }

    /**
     * Success records no error, failure records its own error, and an ErrorResult records a new
     * ux0 built from its cause; any other result type skips recordResult but still fills a slot.
     */
    suspend fun recordResponse(result: ag2, adConfig: AdFormatConfig, latency: Long) {
        val state = multicallState
        if (result is SuccessResult) {
            state.recordResult(adConfig, latency, null)
        } else if (result is FailureResult) {
            state.recordResult(adConfig, latency, result.error)
        } else if (result is ErrorResult) {
            state.recordResult(
                adConfig,
                latency,
                ux0(c03._a(result.cause()).a, "Internal error.", "com.google.android.libraries.ads.mobile.sdk")
            )
        }
        val status = ad2.b(result)
        val errorCode = if (result is FailureResult) result.error.J() else null
        mutex.c()
        try {
            val slotResult = SlotResult(adConfig, status, latency, errorCode)
            results[adConfig.index] = slotResult
        } finally {
            mutex.e(null)
        }
        // Only an ErrorResult sends loss reports here, timed from startTime instead of the latency
        // passed in.
        if (result is ErrorResult) {
            val elapsed = u20.g(vl0.E(SystemClock.elapsedRealtime(), w20.MILLISECONDS), startTime)
            dispatchResponses(adConfig.lossReports, adConfig, elapsed)
        }
    }

    suspend fun markEmptyResult(adConfig: AdFormatConfig) {
        mutex.c()
        try {
            // Fills the slot with status 9 and zero latency so it is never picked as the winner.
            results[adConfig.index] = SlotResult(adConfig, 9, 0L, null)
        } finally {
            mutex.e(null)
        }
    }

    /**
     * Does nothing when the transaction suppresses reporting; otherwise builds a
     * ReportDispatchTask and hands it to vl0.u with this session's scope.
     */
    fun dispatchResponses(reports: ArrayList<*>, adConfig: AdFormatConfig?, latency: Long) {
        if (serverTransaction.suppressReporting) {
            return
        }
        val task = ReportDispatchTask(this, reports, adConfig, latency, null)
        vl0.u(scope, l60.a, null, oo(task, null), 2)
    }

    suspend fun awaitResult(): String {
        mutex.c()
        val list = try {
            ke.Y(results)
        } finally {
            mutex.e(null)
        }
        return nq.f0(list, "_", null, null, 0, null, 62)
    }

    suspend fun flushPending(latency: Long, adConfig: AdFormatConfig) {
        mutex.c()
        try {
            // Slots after the given one that are still in status 1 move to status 8.
            var i = adConfig.index + 1
            val length = results.size
            while (i < length) {
                val slotResult = results[i]
                if (slotResult?.status == 1) {
                    slotResult.status = 8
                    val pending = slotResult.adConfig
                    // Each moved slot's loss reports carry the latency that completeSelection
                    // computed.
                    dispatchResponses(pending.lossReports, pending, latency)
                }
                i++
            }
        } finally {
            mutex.e(null)
        }
    }

    suspend fun completeSelection() {
        mutex.c()
        val latency = try {
            // Computed once, so flushPending and both dispatch calls report the same elapsed time.
            u20.g(vl0.E(SystemClock.elapsedRealtime(), w20.MILLISECONDS), startTime)
        } finally {
            mutex.e(null)
        }
        mutex.c()
        val winner = try {
            // The first slot in status 1 is selected.
            results.firstOrNull { it?.status == 1 }?.adConfig
        } finally {
            mutex.e(null)
        }
        if (winner == null) {
            dispatchResponses(serverTransaction.response.metadata.noFillReports, null, latency)
            return
        }
        val responseId = winner.responseId
        val groupKey = winner.groupKey
        val state = multicallState
        val groupsByKey = state.groupsByKey
        if ((groupsByKey.get(groupKey) as l5?) != null) {
            val group = groupsByKey.get(groupKey) as l5?
            state.selectedGroup = group
            val index = state.groups.indexOf(group)
            val groups = state.groups
            // Groups after the selected one are dropped.
            val range = bm0(0, index, 1)
            state.groups = if (range.isEmpty()) o60.a else nq.m0(groups.subList(0, range.b + 1))
            val fixEnabled = state.flags.readFlag("gads:multicall_response_id_fix:enabled", java.lang.Boolean.TRUE, FlagParsers.BOOLEAN)
            // A winner's response id that passes the ss1.o0 check replaces the one set during
            // initialize.
            if (fixEnabled as Boolean && !ss1.o0(responseId)) {
                state.responseId = responseId
            }
            state.extras = winner.extras
        }
        // Later pending slots move to status 8 before the summary is built and sent.
        flushPending(latency, winner)
        val transaction = serverTransaction
        val summary = xe1(
            state.selectedGroup?.b(),
            state.responseId,
            state.snapshot(null),
            state.selectedGroup,
            Objects.requireNonNull(state.groups)
        )
        transport.a(transaction, winner, summary)
        // Win reports come from the winner's winReports list together with its single winReport,
        // passed through nq.i0.
        dispatchResponses(nq.i0(winner.winReports, winner.winReport), winner, latency)
    }
}
