/*
 * A suspend function object whose two behaviours are chosen by mode; each public constructor fixes
 * the mode and packs its own arguments into the shared payload and owner fields, which invoke
 * casts back to the expected types.
 */
package dramerex

import android.os.Bundle
import app.core.RequestBatch
import app.core.ResultCollector
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

// Mode 0 loads `count` ads in parallel, mode 1 forwards a bundle to the sender.
class LoadAdsTask private constructor(
  private val mode: Int,
  private val count: Int,
  private val payload: Any?,
  private val owner: Any?,
  private val dispatcher: BundleDispatcher?) : suspend (Any?) -> Unit {

  constructor(count: Int, task: AdTask, batch: RequestBatch) : this(0, count, batch, task, null)

  constructor(dispatcher: BundleDispatcher, count: Int, bundle: Bundle, key: String) :
    this(1, count, bundle, key, dispatcher)

  override suspend fun invoke(receiver: Any?) {
    when (mode) {
      0 -> {
        val collector = receiver as ResultCollector
        val batch = payload as RequestBatch

        val size = batch.requests.size

        val jobs = ArrayList<Job>()
        for (screen in 0 until count) {
          val task = owner as AdTask
          // Every launched load gets its screen index plus the same batch, total request count and
          // collector, and runs in the task's own scope.
          jobs.add(task.scope.launch { task.loadAd(screen, size, batch, collector) })
        }
        // Suspends until every launched load finishes, so invoke returns only after all loads end;
        // with count 0 the list is empty and it returns at once.
        jobs.joinAll()
      }
      else -> {
        // Only the bundle constructor supplies a dispatcher, so this branch relies on mode 1
        // having been set by that constructor.
        val sender = dispatcher!!.sender
        sender.sendBundle(count, payload as Bundle, owner as String)
      }
    }
  }
}
