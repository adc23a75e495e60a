/*
 * Computes the encoded size of single protocol-buffer field values and writes them, choosing the
 * encoding from the field type's ordinal, and wraps a FieldEntryMap of extra field entries.
 * checkInitialized and clone complete only when that map is empty and throw on its first entry
 * otherwise. equals is true for two empty maps and throws once it reaches an entry with matching
 * keys. computeFieldSize and writeField switch over the same ordinals, so a size is only right for
 * a value written with the same type. A static initializer runs checkInitialized on an empty set
 * when the class loads.
 */
package dramerex;

import app.core.EntrySetView;
import app.core.Logger2;
import app.core.NumberedEnum;
import app.core.SerializationSchema;
import app.core.TypeErrors;

import java.io.IOException;

public final class FieldSet {
   /**
    * refresh() is called before every read of entryCount or entries.
    */
   public final FieldEntryMap unknownFields;
   /**
    * Once true, checkInitialized returns at once.
    */
   public boolean initialized;

   public FieldSet() {
      this.unknownFields = new FieldEntryMap();
   }

   public FieldSet(FieldEntryMap unknownFields) {
      this.unknownFields = unknownFields;
      // Validation runs in this constructor, so passing a map that holds entries makes
      // construction throw.
      this.checkInitialized();
   }

   public final void checkInitialized() {
      if (this.initialized) {
         return;
      }
      FieldEntryMap fields = this.unknownFields;
      // With an empty map, it is marked finished once and the set becomes initialized. With a
      // non-empty map, it is refreshed again and its first entry is thrown through
      // TypeErrors.unexpectedEntry.
      fields.refresh();
      if (fields.entryCount <= 0) {
         if (!fields.finished) {
            fields.refresh();
            Object[] entries = fields.entries;
            if (entries != null && fields.entryCount > 0) {
               throw TypeErrors.unexpectedEntry(entries[0]);
            }

            fields.finished = true;
         }

         this.initialized = true;
         return;
      }

      fields.refresh();
      if (fields.entryCount > 0) {
         throw TypeErrors.unexpectedEntry(fields.entries[0]);
      }

      // Reached only when the second refresh finds the count at zero.
      throw new ArrayIndexOutOfBoundsException(0);
   }

   /**
    * The size is the tag size plus the payload. Fixed kinds take 8 or 4 bytes, integer kinds take
    * their varint size, and strings, bytes and length-prefixed messages add a varint length before
    * their bytes. GROUP doubles the tag size because a group is framed by a start tag and an end
    * tag.
    */
   public static int computeFieldSize(FieldType type, int fieldNumber, Object value) {
      int tagSize = ProtoWriter.computeTagSize(fieldNumber);
      if (type == FieldType.GROUP) {
         tagSize *= 2;
      }

      int length;
      int lengthSize;
      switch (type.ordinal()) {
         // These unboxing calls only check the value's type, and a wrong boxed type fails with
         // ClassCastException. The size itself does not depend on the value.
         case 0:
            ((Double) value).doubleValue();
            return tagSize + 8;
         case 1:
            ((Float) value).floatValue();
            return tagSize + 4;
         case 2:
            lengthSize = ProtoWriter.computeUInt64SizeNoTag(((Long) value).longValue());
            return tagSize + lengthSize;
         case 3:
            lengthSize = ProtoWriter.computeUInt64SizeNoTag(((Long) value).longValue());
            return tagSize + lengthSize;
         case 4:
            lengthSize = ProtoWriter.computeInt32SizeNoTag(((Integer) value).intValue());
            return tagSize + lengthSize;
         case 5:
            ((Long) value).longValue();
            return tagSize + 8;
         case 6:
            ((Integer) value).intValue();
            return tagSize + 4;
         case 7:
            ((Boolean) value).booleanValue();
            return tagSize + 1;
         case 8:
            // A ByteSequence is measured by its byte size, a String by its UTF-8 length rather
            // than its char count. For example, "abc" with a one-byte tag gives 1 + 1 + 3 = 5.
            if (value instanceof ByteSequence) {
               length = ((ByteSequence) value).size();
               lengthSize = ProtoWriter.computeUInt32SizeNoTag(length);
               return tagSize + lengthSize + length;
            }

            length = Utf8Validator.processor.encodedLength((String) value);
            lengthSize = ProtoWriter.computeUInt32SizeNoTag(length);
            return tagSize + lengthSize + length;
         case 9:
            // Ordinal 9 counts the message body with no length prefix; ordinal 10 below adds a
            // varint length prefix.
            lengthSize = ((ProtoMessage) (Message2) value).computeSize((SerializationSchema) null);
            return tagSize + lengthSize;
         case 10:
            length = ((ProtoMessage) (Message2) value).computeSize((SerializationSchema) null);
            lengthSize = ProtoWriter.computeUInt32SizeNoTag(length);
            return tagSize + lengthSize + length;
         case 11:
            if (value instanceof ByteSequence) {
               length = ((ByteSequence) value).size();
               lengthSize = ProtoWriter.computeUInt32SizeNoTag(length);
               return tagSize + lengthSize + length;
            }

            length = ((byte[]) value).length;
            lengthSize = ProtoWriter.computeUInt32SizeNoTag(length);
            return tagSize + lengthSize + length;
         case 12:
            lengthSize = ProtoWriter.computeUInt32SizeNoTag((Integer) value);
            return tagSize + lengthSize;
         case 13:
            // An enum value may be a NumberedEnum or a plain Integer; both are sized by their int
            // number.
            if (value instanceof NumberedEnum) {
               lengthSize = ProtoWriter.computeInt32SizeNoTag(((NumberedEnum) value).getNumber());
               return tagSize + lengthSize;
            }

            lengthSize = ProtoWriter.computeInt32SizeNoTag(((Integer) value).intValue());
            return tagSize + lengthSize;
         case 14:
            ((Integer) value).intValue();
            return tagSize + 4;
         case 15:
            ((Long) value).longValue();
            return tagSize + 8;
         case 16:
            // ZigZag keeps small negative numbers short: -1 becomes 1 and 1 becomes 2, each
            // needing one varint byte.
            lengthSize = ProtoWriter.computeUInt32SizeNoTag(ProtoWriter.encodeZigZag32((Integer) value));
            return tagSize + lengthSize;
         case 17:
            lengthSize = ProtoWriter.computeUInt64SizeNoTag(ProtoWriter.encodeZigZag64(((Long) value).longValue()));
            return tagSize + lengthSize;
         default:
            // An ordinal outside the switch adds 0 bytes after the error is logged.
            Logger2.error("There is no way to get here, but the compiler thinks otherwise.");
            return 0;
      }
   }

   @Override
   public final Object clone() {
      // A copy is only returned for an empty map, and it gets its own new FieldEntryMap rather
      // than sharing this one.
      FieldSet copy = new FieldSet();
      FieldEntryMap fields = this.unknownFields;
      fields.refresh();
      if (fields.entryCount <= 0) {
         return copy;
      } else {
         fields.refresh();
         if (fields.entryCount <= 0) {
            throw new ArrayIndexOutOfBoundsException(0);
         } else {
            throw TypeErrors.unexpectedEntry(fields.entries[0]);
         }
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FieldSet)) {
         return false;
      } else {
         FieldEntryMap otherFields = ((FieldSet) other).unknownFields;
         FieldEntryMap fields = this.unknownFields;
         fields.refresh();
         int count = fields.entryCount;
         otherFields.refresh();
         // Different counts or key sets mean not equal. With matching keys, two empty maps are
         // equal, while the first entry reached raises a NullPointerException.
         if (count == otherFields.entryCount && fields.keySet().equals(otherFields.keySet())) {
            EntryIterator iterator = (EntryIterator) ((EntrySetView) fields.entrySet()).iterator();
            if (iterator.hasNext()) {
               iterator.next();
               throw null;
            }

            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public final int hashCode() {
      return this.unknownFields.hashCode();
   }

   static {
      // Runs checkInitialized once on an empty map when the class loads.
      new FieldSet(new FieldEntryMap()).checkInitialized();
   }

   /**
    * The tag is emitted by calling writeSFixed32Field with the field number and a wire type. A
    * GROUP is written between tags with wire types 3 and 4, which mark group start and group end,
    * and it has no length prefix.
    */
   public static void writeField(ProtoWriter writer, FieldType type, int fieldNumber, Object value) throws IOException {
      if (type == FieldType.GROUP) {
         Message2 message = (Message2) value;
         writer.writeSFixed32Field(fieldNumber, 3);
         ((ProtoMessage) message).writeTo(writer);
         writer.writeSFixed32Field(fieldNumber, 4);
      } else {
         writer.writeSFixed32Field(fieldNumber, type.wireType);
         switch (type.ordinal()) {
            // Doubles and floats are written as their raw IEEE bit patterns.
            case 0:
               writer.writeUInt64NoTag(Double.doubleToRawLongBits((Double) value));
               return;
            case 1:
               writer.writeRawLittleEndian32(Float.floatToRawIntBits((Float) value));
               return;
            case 2:
               writer.writeInt64NoTag(((Long) value).longValue());
               return;
            case 3:
               writer.writeInt64NoTag(((Long) value).longValue());
               return;
            case 4:
               writer.writeFixed32NoTag((Integer) value);
               return;
            case 5:
               writer.writeUInt64NoTag((Long) value);
               return;
            case 6:
               writer.writeRawLittleEndian32((Integer) value);
               return;
            case 7:
               writer.writeRawByte((byte) (((Boolean) value).booleanValue() ? 1 : 0));
               return;
            case 8:
               // As in computeFieldSize, a ByteSequence skips string encoding and is written as
               // bytes.
               if (value instanceof ByteSequence) {
                  writer.writeBytesNoTag((ByteSequence) value);
               } else {
                  writer.writeString((String) value);
               }

               return;
            case 9:
               ((ProtoMessage) (Message2) value).writeTo(writer);
               return;
            case 10:
               writer.writeMessage((Message2) value);
               return;
            case 11:
               if (value instanceof ByteSequence) {
                  writer.writeBytesNoTag((ByteSequence) value);
               } else {
                  byte[] bytes = (byte[]) value;
                  writer.writeBytes(bytes.length, bytes);
               }

               return;
            case 12:
               writer.writeInt32NoTag((Integer) value);
               return;
            case 13:
               if (value instanceof NumberedEnum) {
                  writer.writeFixed32NoTag(((NumberedEnum) value).getNumber());
               } else {
                  writer.writeFixed32NoTag((Integer) value);
               }

               return;
            case 14:
               writer.writeRawLittleEndian32((Integer) value);
               return;
            case 15:
               writer.writeUInt64NoTag((Long) value);
               return;
            // Signed kinds are ZigZag-encoded before writing, just as computeFieldSize does before
            // sizing them.
            case 16:
               writer.writeInt32NoTag(ProtoWriter.encodeZigZag32((Integer) value));
               return;
            case 17:
               writer.writeInt64NoTag(ProtoWriter.encodeZigZag64(((Long) value).longValue()));
               return;
            // An ordinal outside the switch leaves only the tag written.
            default:
               return;
         }
      }
   }
}
