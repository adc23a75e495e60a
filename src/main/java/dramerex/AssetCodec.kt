package dramerex

import app.core.AssetItem
import app.core.ContextHolder
import app.core.MessageSchema
import dramerex.ProtoInput
import app.core.SignalSource
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Each method casts value to the type one constructor stores: parseAssetValue needs an
 * AssetLoader, writeMessage a ProtoWriter, buildResponse a Set<SlotEntry>. Any other pairing
 * throws ClassCastException.
 */
class AssetCodec : SignalSource {
    // The collaborator this instance works with; its type depends on the constructor used
    val value: Any?

    constructor(loader: AssetLoader) {
        this.value = loader
    }

    constructor(output: ProtoWriter?) {
        if (output == null) {
            throw NullPointerException("output")
        }
        this.value = output
        // Gives the writer a reference back to this codec.
        output.wrapper = this
    }

    constructor(input: ProtoInput?) {
        this.value = input
    }

    constructor(stream: ByteArrayOutputStream?, size: Int) {
        this.value = stream
    }

    constructor(formats: Set<SlotEntry>) {
        this.value = formats
    }

    companion object {
        /**
         * Decodes a single asset (image or string) from the ContextHolder.
         * Returns null when the name is empty, the type is unknown or no image could be loaded.
         */
        suspend fun parseAssetValue(
            w: AssetCodec, // Holds the AssetLoader
            dp: ContextHolder?
        ): Any? {
            // 1. Get name; nothing is parsed without one
            val name = AdRequestBuilder.getString(dp, "name", "")
            if (name.isEmpty()) return null

            // 2. Get type
            val type = AdRequestBuilder.getString(dp, "type", "")

            // Types are matched exactly and case-sensitively. Any other type, including a missing
            // one, yields null.
            return if (type == "string") {
                // Return StringAsset - Passes the extracted name and string_value
                StringAsset(
                    name = name,
                    text = AdRequestBuilder.getString(dp, "string_value", "")
                )
            } else if (type == "image") {
                val loader = w.value as AssetLoader

                // 3. Get image_value
                // Note: The loader takes the image_value ContextHolder to load the image
                val imageData = try { dp?.getChild("image_value") } catch (e: Exception) { null }

                // 4. Return ImageAsset once loading is complete
                val image = loader.loadImage(imageData, loader.config.parseOptions())

                // Returns the ImageAsset object only if the image exists
                image?.let {
                    ImageAsset(
                        name = name,
                        image = it
                    )
                }
            } else {
                null
            }
        }
    }

    override fun getAdType(): SignalType = SignalType.AD_TYPE

    /**
     * Parses the asset entries stored under the given key into a list of AssetItem.
     */
    suspend fun parseAssets(dp: ContextHolder?, key: String): List<AssetItem> {
        val wp = AdRequestBuilder.getNodes(dp, key)
        // A missing key or an empty list returns at once without starting any coroutines.
        if (wp == null || wp.items.isEmpty()) {
            return emptyList()
        }

        // Parse every entry concurrently
        val nodeSources = coroutineScope {
            wp.items.map { item ->
                async { parseAssetValue(this@AssetCodec, item) }
            }
        }

        // Build the final result list, skipping entries that produced no asset
        val result = ArrayList<AssetItem>()
        // Awaiting in input order keeps results in input order. With three entries where the
        // second has no name, the result holds the first and third.
        for (source in nodeSources) {
            (source.await() as AssetItem?)?.let { result.add(it) }
        }
        return result
    }

    @Throws(IOException::class)
    fun writeMessage(fieldNumber: Int, schema: MessageSchema<Any>, o: Any?) {
        val message = o as ProtoMessage

        // The wrapped value is the ProtoWriter this instance writes to
        val writer = value as ProtoWriter

        // Length-delimited wire type
        val wireType = 2

        // Write the tag (field number + wire type)
        writer.writeSFixed32Field(fieldNumber, wireType)

        // Write the size of the message in bytes (length-delimited)
        val size = message.computeSize(schema)
        // The length prefix must match the bytes schema.writeTo emits, so readers can skip or
        // bound the field. A 300-byte message is prefixed with 300.
        writer.writeInt32NoTag(size)

        // Write the actual message data
        schema.writeTo(message, this)
    }

    override suspend fun buildResponse(): Any {
        val src = value as Set<SlotEntry>

        val slotDataList = src.map { entry ->
            val slotData = entry.slotData
            slotData
        }

        // Always a success. An empty set yields an empty list.
        return SuccessResult(
            AssetList(list = slotDataList)
        )
    }
}
