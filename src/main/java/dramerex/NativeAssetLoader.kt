/*
 * Fills one slot of a shared native asset holder on each execute call. The switch value picks the
 * image, icon or attribution loader, and any value other than 0, 1 or 2 loads custom assets. Each
 * loader's work runs inside traced, which records any failure on its trace and rethrows it as a
 * type the caller can tell apart. The settings object may be null, and each loader passes that on
 * or treats it as no data.
 */
package dramerex

import app.core.ContextHolder
import core.ControlFlowException
import core.EmptyTraceParams
import core.RetryableException
import java.util.concurrent.CancellationException

/**
 * Loads one group of native ad assets, selected by [switchId], and stores it in [assets].
 * Each load runs inside its own trace.
 */
internal class NativeAssetLoader(
    private val assets: NativeAdAssets,
    private val loaders: AssetLoaders,
    private val settingsObject: ContextHolder?,
    private val switchId: Int,
) {

    suspend fun execute() {
        when (switchId) {
            0 -> loadImage()
            1 -> loadIcon()
            2 -> loadAttribution()
            else -> loadCustomAssets()
        }
    }

    /**
     * Opens a trace and runs the block. The trace is closed through use whether the block returns
     * or throws.
     */
    private suspend inline fun <T> traced(name: CuiName, block: () -> T): T {
        val trace = TraceManager.startTrace(name, EmptyTraceParams, true)
        return trace.use {
            try {
                block()
            } catch (e: Throwable) {
                trace.setFailure(e)
                // Control-flow exceptions are marked on the trace but pass through unwrapped and
                // unreported.
                if (e is ControlFlowException) {
                    throw e
                }
                // Cancellation-type failures are not reported as errors.
                if (e !is RetryableException && e !is CancellationException) {
                    trace.reportError(e)
                }
                // Retryable and cancellation failures each get their own wrapper, fatal ones are
                // rethrown as they are, and anything else is wrapped generically.
                when (e) {
                    is RetryableException -> throw CancellationWrapper2(e)
                    is CancellationException -> throw CancellationWrapper(e)
                    is FatalException -> throw e
                    else -> throw WrappedThrowableException(e)
                }
            }
        }
    }

    private suspend fun loadAttribution() {
        assets.attributionInfo = traced(CuiName.CUI_NAME_LOAD_NATIVE_ATTRIBUTION_INFO) {
            loaders.assetLoader.loadAttributionInfo(settingsObject, "attribution")
        }
    }

    private suspend fun loadIcon() {
        assets.icon = traced(CuiName.CUI_NAME_LOAD_NATIVE_ICON) {
            val iconElement = settingsObject?.let {
                try {
                    it.getObject("app_icon")
                } catch (e: Exception) {
                    // A missing or unreadable "app_icon" entry passes null to the loader instead
                    // of failing the trace.
                    null
                }
            }
            loaders.assetLoader.load(
                iconElement,
                settingsScope = loaders.assetLoader.settingsScope.dispatcher()
            )
        }
    }

    private suspend fun loadImage() {
        assets.image = traced(CuiName.CUI_NAME_LOAD_NATIVE_IMAGE) {
            val images = AdRequestBuilder.getArray(settingsObject, "images")?.values
            // Only the first entry is loaded. A missing or empty "images" array leaves the image
            // null without calling the loader.
            if (images.isNullOrEmpty()) null
            else loaders.assetLoader.load(
                AdRequestBuilder.asObject(images[0]),
                settingsScope = loaders.assetLoader.settingsScope.dispatcher()
            )
        }
    }

    private suspend fun loadCustomAssets() {
        traced(CuiName.CUI_NAME_LOAD_NATIVE_CUSTOM_ASSETS) {
            val parsed = loaders.assetCodec.parseAssets(settingsObject, "custom_assets")
            for (asset in parsed) {
                // Parsed assets of other types are skipped, and a repeated name overwrites the
                // earlier value in its map.
                if (asset is StringAsset) {
                    assets.stringAssets[asset.name] = asset.value
                } else if (asset is ImageAsset) {
                    assets.customImageAssets[asset.name] = asset.value
                }
            }
        }
    }
}
