/*
 * Deletes cache files that the persisted manifest no longer lists, along with any ".tmp" files.
 * doLoad hands off to cleanupCache. It returns success early when the feature flag is off or when
 * neither the manifest file nor the cache directory exists. Otherwise it opens a trace session,
 * loads the manifest through manifestStore, syncs it if flags allow, and then runs
 * removeStaleFiles. Error results are reported, and thrown exceptions are mapped onto loader
 * exception types.
 */
package dramerex

import android.content.Context
import core.AdResult
import core.CoroutineTimeoutException
import app.core.FileUtils
import core.LoaderDependency
import app.core.Log2
import core.PassthroughException
import core.RemoteFlags
import core.firstValue
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException

/**
 * Responsible for removing stale/orphaned cache files.
 */
internal class CacheCleanupLoader(
  private val scopeHolder: PersistentCacheWriter,
  private val cacheDirectory: AdResponseCache,
  private val context: Context,
  loaderDependency: LoaderDependency,
  private val flags: RemoteFlags,
): AbstractAdLoader(null, false) {
  /**
   * When null, the manifest load and sync steps are skipped, but removeStaleFiles still reads the
   * manifest from scopeHolder.
   */
  var manifestStore: PersistentAdCache? = null

  @Throws(WrappedLoadException::class)
  override suspend fun doLoad(): AdResult {
    return cleanupCache()
  }

  /**
   * Cleans up the cache and removes stale files.
   * Runs inside a persistent cache init trace session.
   */
  @Throws(WrappedLoadException::class)
  private suspend fun cleanupCache(): AdResult {
    // The flag defaults to true, so cleanup runs unless it is disabled remotely. When disabled,
    // the method returns success without touching disk.
    if (!(flags.read("gads:pc:enabled", true, AdExperimentFlags.BOOLEAN) as Boolean)) {
      return AdSuccessResult(Unit)
    }
    try {
      val manifestExists = FileUtils.getFile(context, "google_mobile_ads_ad_cache_manifest.pb").exists()
      // The directory's existence is remembered once it has been seen.
      val filesExist =
          if (cacheDirectory.directoryExists) {
            true
          } else {
            cacheDirectory.directoryExists = cacheDirectory.directory.exists()
            cacheDirectory.directoryExists
          }

      // With nothing on disk to clean, the method returns success without starting a trace
      // session.
      if (!manifestExists && !filesExist) {
        return AdSuccessResult(Unit)
      }
    } catch (e: Exception) {
      // Failures from the existence checks come back as an exception result rather than being
      // thrown.
      return AdExceptionResult(e)
    }

    val loadContext =
        TraceSessions.start(AdLoadEventType.CUI_NAME_PERSISTENT_CACHE_INIT, Log2, true)
    return loadContext.use {
      try {
        val result: AdResult =
            try {
              manifestStore?.loadManifest()

              // An empty directory needs no comparison against the manifest.
              if (cacheDirectory.listCachedFiles().isEmpty()) {
                AdSuccessResult(Unit)
              } else {
                if (flags.isEnabled()) {
                  manifestStore?.syncManifest()
                }
                val cleanupResult = removeStaleFiles()
                if (cleanupResult !is AdErrorResult) AdSuccessResult(Unit) else cleanupResult
              }
            } catch (e: Exception) {
              // Timeout and cancellation are rethrown so the outer handler can convert them. Any
              // other failure becomes an error result that gets reported below.
              if (e is CoroutineTimeoutException || e is CancellationException) {
                throw e
              }
              AdExceptionResult(e)
            }
        if (result is AdErrorResult) {
          ErrorReporter.report(result, false)
        }
        result
      } catch (e: Throwable) {
        // The order of checks matters. A PassthroughException is rethrown unchanged. Timeout
        // becomes LoadTimeoutException and cancellation becomes LoadCancelledException, and
        // neither is logged as an error. An existing LoaderException is rethrown as is, and
        // anything else is wrapped in WrappedLoadException.
        loadContext.markFailed(e)
        if (e is PassthroughException) {
          throw e
        }
        if (e !is CoroutineTimeoutException && e !is CancellationException) {
          loadContext.logError(e)
        }
        if (e is CoroutineTimeoutException) {
          throw LoadTimeoutException(e)
        }
        if (e is CancellationException) {
          throw LoadCancelledException(e)
        }
        if (e is LoaderException) {
          throw e
        }
        throw WrappedLoadException(e)
      }
    }
  }

  /**
   * Remove all files in root cache directory that are not in the manifest.
   */
  private suspend fun removeStaleFiles(): AdResult {
    // Collects every file name referenced by any ad in any group, which gives constant-time
    // membership checks below.
    val cachedFileNames = LinkedHashSet<String>()

    val manifest = scopeHolder.provider.get().data.firstValue()
    for (group in manifest.getEntriesMap().values) {
      for (ad in group.getAdsMap().values) {
        for (cachedFile in ad.getFilesList()) {
          cachedFileNames.add(cachedFile.getFileName())
        }
      }
    }

    for (file in cacheDirectory.listCachedFiles()) {
      val filename = file.getName()
      if (filename.endsWith(".tmp")) {
        // Temporary working files are always removed.
        file.delete()
        continue
      }
      // For example, if the manifest lists a.bin and the directory holds a.bin, b.bin and c.tmp,
      // then b.bin and c.tmp are deleted and a.bin is kept.
      if (!cachedFileNames.contains(file.getName())) {
        file.delete()
      }
    }

    return AdSuccessResult(Unit)
  }
}
