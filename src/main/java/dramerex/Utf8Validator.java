/*
 * UTF-8 helpers: one counts the bytes a string needs beyond one per char, and one checks that a
 * byte range is well-formed UTF-8. Class initialization picks a shared processor for the platform
 * and caches whether it is enabled.
 */
package dramerex;

import app.core.MessageFormatter;
import app.core.SurrogatePairException;
import app.core.Utf8Processor;
import app.core.Utf8ProcessorImpl;

public abstract class Utf8Validator {

  /**
   * Counts the utf-8 bytes needed beyond one per char, from the given index on.
   *
   * @param sequence  the string to count utf-8 bytes for.
   * @return      the number of extra utf-8 bytes needed to encode the string.
   * @throws SurrogatePairException if an unpaired surrogate is encountered.
   */
  public static int encodedUtf8Length(final int noSurrogateHandlingStart, String sequence)
      throws SurrogatePairException {
    final int sequenceLength = sequence.length();
    int utf16Length = 0;
    for (int i = noSurrogateHandlingStart; i < sequenceLength; i++) {
      char c = sequence.charAt(i);

      // Chars below 0x800 take one or two bytes, and (0x7f - c) >>> 31 brings the sign bit down:
      // 'A' (0x41) gives 62 >>> 31 = 0 extra, while 0xE9 gives -106 >>> 31 = 1 extra.
      if (c < 0x800) {
        utf16Length += ((0x7f - c) >>> 31);  // branch free!
        continue;
      }

      // From 0x800 up a char takes three bytes, two beyond the one per char; a surrogate pair adds
      // this 2 once for its two chars, four bytes in all.
      utf16Length += 2;

      if (c >= MIN_SURROGATE && c <= MAX_SURROGATE) {
        int cp = Character.codePointAt(sequence, i);
        // Character.codePointAt returns the char itself when it is not a high surrogate followed
        // by a low one, so a result below 0x10000 marks an unpaired surrogate.
        if (cp < MIN_SUPPLEMENTARY_CODE_POINT) {
          throw new SurrogatePairException(
              MessageFormatter.indexMessage(i, sequenceLength, "Unpaired surrogate at index ", ""));
        }
        i++;
      }
    }
    return utf16Length;
  }

  public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
    // Skip the leading ASCII run.
    while (index < limit && bytes[index] >= 0) {
      index++;
    }
    if (index >= limit) {
      return true;
    }
    for (int i = index; i < limit; ) {
      int byte1 = bytes[i++];
      if (byte1 < 0) {
        // Unsigned 0x80 to 0xDF is a two-byte lead. Values below -62 (0xC2) fail, which covers
        // stray continuation bytes and 0xC0/0xC1. A missing second byte fails too, and so does one
        // outside -128 to -65.
        if (byte1 < -32) {
          if (i >= limit || byte1 < -62 || bytes[i++] > -65) {
            return false;
          }
        } else if (byte1 < -16) {
          // Leads 0xE0 to 0xEF need two more bytes. After 0xE0 the second byte must be at least
          // 0xA0 (-96), and after 0xED it must be below 0xA0.
          if (i >= limit - 1
              || bytes[i++] > -65
              || (byte1 == -32 && bytes[i - 1] < -96)
              || (byte1 == -19 && bytes[i - 1] >= -96)
              || bytes[i++] > -65) {
            return false;
          }
        } else {
          if (i >= limit - 2) {
            return false;
          }
          byte byte2 = bytes[i++];
          // Limits the code point to 0x10000 through 0x10FFFF. For lead 0xF0, -16 << 28 is 0, so a
          // second byte of 0x8F gives -1 >> 30 = -1 and fails. For lead 0xF4 the shift gives
          // 0x40000000, so a second byte of 0x90 gives 0x40000000 >> 30 = 1 and fails.
          if (byte2 > -65 || (byte2 + 112 + (byte1 << 28)) >> 30 != 0) {
            return false;
          }
          byte byte3 = bytes[i++];
          if (byte3 > -65) {
            return false;
          }
          byte byte4 = bytes[i++];
          if (byte4 > -65) {
            return false;
          }
        }
      }
    }
    return true;
  }

  public static final Utf8Processor processor;
  public static final boolean isEnabled;

  private static final char MAX_SURROGATE = '\uDFFF';
  private static final char MIN_SURROGATE = '\uD800';
  private static final int MIN_SUPPLEMENTARY_CODE_POINT = 0x010000;

  static {
    Utf8ProcessorImpl chosen;
    if (Platform.isAndroid()) {
      chosen = new Utf8ProcessorImpl(0);
    } else {
      try {
        boolean forcedUnsafe =
            System.getenv("PROTOBUF_FORCE_MOBILE_UTF8_PROCESSOR_FOR_TESTING") != null;
        if (forcedUnsafe) {
          chosen = new Utf8ProcessorImpl(0);
        } else if (EncodedLengthCalculator.ENCODED_LENGTH_METHOD != null) {
          chosen = new EncodedLengthCalculator(1);
        } else {
          chosen = new Utf8ProcessorImpl(1);
        }
      } catch (SecurityException e) {
        chosen = EncodedLengthCalculator.ENCODED_LENGTH_METHOD != null
            ? new EncodedLengthCalculator(1)
            : new Utf8ProcessorImpl(1);
      }
    }
    processor = chosen;
    isEnabled = processor.isEnabled();
  }
}
