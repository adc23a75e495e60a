/*
 * Loads one ad by taking a component builder from the provider, filling it from the request
 * arguments, building it and awaiting its loader's result.
 */
package dramerex

import app.core.AdRequestHolder
import app.core.InstanceProvider
import app.core.awaitResult

class AdRequestLoader(provider: ServiceFactory) {
    val provider: InstanceProvider<*> = provider

    suspend fun loadAd(
        initializer: AdRequestHolder,
        adRequestData2: AdSlotInfo,
        adRequestData4: AdRequestInfo,
        screenshot: Boolean,
        adRequestData1: LoaderHolder,
        adFormat: AdFormat,
        adRequestParcelable: AdEntryStore
    ): Any? {
        // The cast throws ClassCastException if the provider yields any other type.
        val builder = provider.get() as AdLoaderComponentBuilder
        builder.adRequestHolder = initializer
        builder.adSlotInfo = adRequestData2
        // Only the two trace-meta fields of the request info reach the builder; nothing else from
        // it is used.
        builder.publisherRequestTraceMeta = adRequestData4.publisherRequestTraceMeta
        builder.internalRequestTraceMeta = adRequestData4.internalRequestTraceMeta
        builder.screenshot = screenshot
        builder.loaderHolder = adRequestData1
        builder.primaryFlag = true
        builder.adFormat = adFormat
        builder.adEntryStore = adRequestParcelable
        builder.secondaryFlag = false
        return builder.build().loaderProvider.get().loadAd().awaitResult()
    }
}
