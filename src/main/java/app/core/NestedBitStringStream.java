/*
 * Presents a run of nested bit-string objects, read one after another from an ASN.1 source, as one
 * continuous InputStream. Each read opens the first bit string on demand, drains its bit stream,
 * and then moves on through nextBitString. When a bit string ends, its pad-bit count is recorded;
 * a later bit string is accepted only if that count was zero, so only the last one may carry
 * padding. The fields firstChunk, currentStream, currentBitString and padding carry this position
 * from one read to the next.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class NestedBitStringStream extends InputStream {
   /**
    * True until the first bit string is opened. With currentStream null it tells "not started"
    * apart from "finished".
    */
   public boolean firstChunk = true;
   public final firstPartyFrameProvider source;
   /**
    * Pad bits of the most recently finished bit string; nextBitString checks it before accepting
    * another one.
    */
   public int padding = 0;
   public InputStream currentStream;
   public BitStringParser currentBitString;

   public NestedBitStringStream(firstPartyFrameProvider asn1Input) {
      this.source = asn1Input;
   }

   /**
    * Reads one tag byte from the source; a negative tag means end of input and yields null. A
    * parsed object that is not a bit string, or a bit string after one with padding, goes to the
    * fail calls, and the method returns null if those calls return.
    */
   public final BitStringParser nextBitString() throws IOException {
      int tag = ((LimitedInputStream) this.source.input).read();
      EncodedObject obj;
      if (tag < 0) {
         obj = null;
      } else {
         obj = this.source.parseObject(tag);
      }
      if (obj == null) {
         return null;
      }
      if (obj instanceof BitStringParser) {
         if (this.padding == 0) {
            return (BitStringParser) obj;
         }
         Logger2.fail("only the last nested bitstring can have padding");
      } else {
         Log2.fail(obj.getClass(), "unknown object encountered: ");
      }
      return null;
   }

   @Override
   public final int read() throws IOException {
      // After the chain has ended, currentStream is null and firstChunk is false, so every later
      // read returns -1 without touching the source.
      if (this.currentStream == null) {
         if (!this.firstChunk) {
            return -1;
         }

         this.currentBitString = this.nextBitString();
         if (this.currentBitString == null) {
            return -1;
         }

         this.firstChunk = false;
         this.currentStream = this.currentBitString.getBitStream();
      }

      while(true) {
         int value = this.currentStream.read();
         if (value >= 0) {
            return value;
         }

         // The finished bit string's padding must be recorded before the next one is parsed,
         // because nextBitString checks it.
         this.padding = this.currentBitString.getPadBits();
         this.currentBitString = this.nextBitString();
         if (this.currentBitString == null) {
            this.currentStream = null;
            return -1;
         }

         this.currentStream = this.currentBitString.getBitStream();
      }
   }

   @Override
   public final int read(byte[] b, int off, int len) throws IOException {
      if (this.currentStream == null) {
         if (!this.firstChunk) {
            return -1;
         }

         this.currentBitString = this.nextBitString();
         if (this.currentBitString == null) {
            return -1;
         }

         this.firstChunk = false;
         this.currentStream = this.currentBitString.getBitStream();
      }

      int total = 0;

      while(true) {
         int count = this.currentStream.read(b, off + total, len - total);
         if (count >= 0) {
            total += count;
            // When len is 0, the first read returns 0 and total already equals len, so the call
            // returns 0.
            if (total == len) {
               return total;
            }
         } else {
            this.padding = this.currentBitString.getPadBits();
            this.currentBitString = this.nextBitString();
            if (this.currentBitString == null) {
               this.currentStream = null;
               return total < 1 ? -1 : total;
            }

            this.currentStream = this.currentBitString.getBitStream();
         }
      }
   }
}
