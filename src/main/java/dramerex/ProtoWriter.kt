/*
 * Declares an abstract protobuf writer whose subclasses implement the tagged and untagged write
 * methods, each of which may throw IOException. A companion object computes varint sizes and
 * ZigZag encodings. The single target field holds whatever the chosen constructor received. The
 * three concrete helpers each cast it to one particular type, so each helper works only on an
 * instance built with the matching constructor.
 */
package dramerex

import app.core.AdDataSource
import app.core.DynamicConfig
import app.core.LogUtil
import app.core.ModifierEntry
import app.core.NativeAdHolder
import app.core.ValueParser
import java.io.IOException

abstract class ProtoWriter {

    /**
     * The no-argument constructor leaves this null, in which case getContext returns null while
     * runModifiers and lookup fail on their casts.
     */
    var target: Any? = null

    constructor(holder: ViewabilityHolder) { target = holder }

    constructor(config: DynamicConfig) { target = config }

    constructor(modifiers: Map<*, *>) { target = modifiers }

    constructor()

    @Throws(IOException::class)
    abstract fun writeRawByte(value: Byte)

    @Throws(IOException::class)
    abstract fun writeBool(fieldNumber: Int, value: Boolean)

    @Throws(IOException::class)
    abstract fun writeBytes(fieldNumber: Int, value: ByteArray)

    @Throws(IOException::class)
    abstract fun writeString(value: String)

    @Throws(IOException::class)
    abstract fun writeRawBytes(value: ByteArray, offset: Int, length: Int)

    @Throws(IOException::class)
    abstract fun writeBytesField(fieldNumber: Int, value: ByteSequence)

    @Throws(IOException::class)
    abstract fun writeStringField(fieldNumber: Int, value: String)

    @Throws(IOException::class)
    abstract fun writeMessage(value: ProtoMessage)

    @Throws(IOException::class)
    abstract fun writeBytesNoTag(value: ByteSequence)

    @Throws(IOException::class)
    abstract fun writeUInt64NoTag(value: Long)

    @Throws(IOException::class)
    abstract fun writeUInt64Field(fieldNumber: Int, value: Long)

    @Throws(IOException::class)
    abstract fun writeInt64NoTag(value: Long)

    @Throws(IOException::class)
    abstract fun writeInt32Field(fieldNumber: Int, value: Int)

    @Throws(IOException::class)
    abstract fun writeInt64Field(fieldNumber: Int, value: Long)

    @Throws(IOException::class)
    abstract fun writeSInt32Field(fieldNumber: Int, value: Int)

    @Throws(IOException::class)
    abstract fun writeFixed32Field(fieldNumber: Int, value: Int)

    @Throws(IOException::class)
    abstract fun writeSFixed32Field(fieldNumber: Int, value: Int)

    @Throws(IOException::class)
    abstract fun writeInt32NoTag(value: Int)

    @Throws(IOException::class)
    abstract fun writeFixed32NoTag(value: Int)

    @Throws(IOException::class)
    abstract fun writeRawLittleEndian32(value: Int)

    /**
     * Returns null for a null target; a target of any other type makes the cast throw.
     */
    fun getContext(): NativeAdHolder? = target as NativeAdHolder?

    /** Applies every modifier of the wrapped map to [source], one after the other. */
    @Suppress("UNCHECKED_CAST")
    suspend fun runModifiers(source: AdDataSource) {
        // Requires target to be the map from the map constructor; modifiers run in the map's
        // iteration order, each awaited before the next starts.
        for ((id, modifier) in target as Map<String, ModifierEntry>) {
            LogUtil.log("Configuring JsContext with modifier [", id, "]", null)
            modifier.apply(source)
        }
    }

    /** Looks up [key] in the wrapped config store, falling back to [defaultValue] when it has no value. */
    fun lookup(key: String?, defaultValue: Any?, parser: ValueParser): Any? =
        (target as DynamicConfigStore).lookupValue(key, parser) ?: defaultValue

    /**
     * Worked through computeUInt64Size: 127 has 57 leading zeros, so (640 - 513) ushr 6 gives 1
     * byte; 128 has 56, so (640 - 504) ushr 6 gives 2 bytes; 0 gives 1 byte and any negative value
     * 10.
     */
    companion object {

        /** Number of bytes a 64-bit varint takes. */
        @JvmStatic
        fun computeUInt64Size(value: Long): Int =
            (640 - java.lang.Long.numberOfLeadingZeros(value) * 9) ushr 6

        /** ZigZag-encodes a 64-bit value. */
        @JvmStatic
        fun encodeZigZag64(value: Long): Long = (value shr 63) xor (value shl 1)

        /**
         * The field number is shifted past the three wire-type bits, so field 15 (120) takes 1
         * byte and field 16 (128) takes 2; computeVarint32Size gives 5 bytes for any negative int,
         * which has no leading zeros.
         */
        @JvmStatic
        fun computeTagSize(fieldNumber: Int): Int = computeVarint32Size(fieldNumber shl 3)

        /** Number of bytes a 32-bit varint takes. */
        @JvmStatic
        fun computeVarint32Size(value: Int): Int =
            (352 - Integer.numberOfLeadingZeros(value) * 9) ushr 6

        /** ZigZag-encodes a 32-bit value. */
        @JvmStatic
        fun encodeZigZag32(value: Int): Int = (value shr 31) xor (value shl 1)
    }
}
