/*
 * Groups stateless helpers: switch tables that map small integer codes onto other codes or widget
 * style names, a name-to-code parser for net folder types, and string, hash, logging and
 * preference shortcuts. The helpers share no state and can be called in any order. Several tables
 * throw NullPointerException through throw null for codes outside their cases. Two of them instead
 * log an argument error and return 0 for one listed code.
 */
package app.core;

import android.content.Context;
import android.util.Log;

public abstract class ConstantMapper {
    /**
     * Shifts 0 through 12 up by one, so 5 gives 6; any other value, negatives included, gives 0.
     */
    public static int mapIndexOffset(int i) {
        int result;
        switch (i)
        {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 4;
                break;
            case 4:
                result = 5;
                break;
            case 5:
                result = 6;
                break;
            case 6:
                result = 7;
                break;
            case 7:
                result = 8;
                break;
            case 8:
                result = 9;
                break;
            case 9:
                result = 10;
                break;
            case 10:
                result = 11;
                break;
            case 11:
                result = 12;
                break;
            case 12:
                result = 13;
                break;
            default:
                result = 0;
        }
        return result;
    }

    public static final int _getNumber(int value) {
        int result;
        // Code 8 logs and returns 0 rather than the -1 that toZeroBasedIndex would give. Every
        // other code goes through toZeroBasedIndex, so 1 to 7 give 0 to 6 and anything else
        // throws.
        switch (value) {
            case 8: {
                Log2.argumentError("Can't get the number of an unknown enum value.");
                result = 0;
                return result;
            }
            default:
                result = toZeroBasedIndex(value);
        }
        return result;
    }

    public static final int getNumberFallback(int value) {
        int result;
        // Codes 1 to 9 map to one less, so 4 gives 3; code 10 logs an argument error and returns
        // 0; anything else throws NullPointerException.
        switch (value) {
            case 3:
                result = 2;
                return result;
            case 6:
                result = 5;
                return result;
            case 4:
                result = 3;
                return result;
            case 5:
                result = 4;
                return result;
            case 7:
                result = 6;
                return result;
            case 8:
                result = 7;
                return result;
            case 9:
                result = 8;
                return result;
            case 10: {
                Log2.argumentError("Can't get the number of an unknown enum value.");
                result = 0;
                return result;
            }
            case 1:
                result = 0;
                return result;
            case 2:
                result = 1;
                return result;
            default:
                throw null;
        }
    }

    public static int toBitmaskValue(int i) {
        int result;
        // Codes 1 to 10 give the odd numbers 2i - 1, so 4 gives 7. Codes 11 to 27 give powers of
        // two, 2^(i - 10), from 11 giving 2 up to 27 giving 131072. Other codes throw
        // NullPointerException.
        switch (i) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 5;
                break;
            case 4:
                result = 7;
                break;
            case 5:
                result = 9;
                break;
            case 6:
                result = 11;
                break;
            case 7:
                result = 13;
                break;
            case 8:
                result = 15;
                break;
            case 9:
                result = 17;
                break;
            case 10:
                result = 19;
                break;
            case 11:
                result = 2;
                break;
            case 12:
                result = 4;
                break;
            case 13:
                result = 8;
                break;
            case 14:
                result = 16;
                break;
            case 15:
                result = 32;
                break;
            case 16:
                result = 64;
                break;
            case 17:
                result = 128;
                break;
            case 18:
                result = 256;
                break;
            case 19:
                result = 512;
                break;
            case 20:
                result = 1024;
                break;
            case 21:
                result = 2048;
                break;
            case 22:
                result = 4096;
                break;
            case 23:
                result = 8192;
                break;
            case 24:
                result = 16384;
                break;
            case 25:
                result = 32768;
                break;
            case 26:
                result = 65536;
                break;
            case 27:
                result = 131072;
                break;
            default:
                throw null;
        }
        return result;
    }

    public static int toZeroBasedIndex(int i) {
        int result;
        // Codes 1 to 7 give i - 1, code 8 gives -1, and anything else throws NullPointerException.
        switch (i) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            case 4:
                result = 3;
                break;
            case 5:
                result = 4;
                break;
            case 6:
                result = 5;
                break;
            case 7:
                result = 6;
                break;
            case 8:
                result = -1;
                break;
            default:
                throw null;
        }
        return result;
    }

    public static int toSignedIndex(int i) {
        int result;
        // Codes 1 to 3 give i - 1 and code 4 gives -1; other codes throw NullPointerException.
        switch (i) {
            case 4: {
                result = -1;
                break;
            }
            case 3: {
                result = 2;
                break;
            }
            case 2: {
                result = 1;
                break;
            }
            case 1: {
                result = 0;
                break;
            }
            default: throw null;
        }
        return result;
    }

    public static int scaleClamped(int value, int numerator, int denominator, int offset, int minRange) {
        // Integer division truncates toward zero before the offset is added, and minRange then
        // acts as a floor. For example, (10, 3, 4, 1, 5) gives 30 / 4 = 7, plus 1 is 8, kept as 8
        // since it exceeds 5. A zero denominator throws ArithmeticException, and value * numerator
        // wraps once it passes int range.
        return Math.max(value * numerator / denominator + offset, minRange);
    }

    public static int hashStringMix(int i, String str, int i2) {
        // The sum and product wrap on int overflow like any Java int arithmetic; a null str throws
        // NullPointerException.
        return (str.hashCode() + i) * i2;
    }

    public static String joinTwoInts(int i, int i2, String str, String str2) {
        // Produces str, i, str2, i2 in that order, so (3, 4, "[", ",") gives "[3,4".
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    public static String dropSuffix(int i, String str, int i2) {
        // Drops i2 characters from the front and i from the end, so (2, "abcdef", 1) gives "bcd".
        // If i2 exceeds the length minus i, substring throws StringIndexOutOfBoundsException.
        String substring = str.substring(i2, str.length() - i);
        return substring;
    }

    public static String concat3(String part1, String part2, String part3) {
        return part1 + part2 + part3;
    }

    public static String concat5(String part1, String part2, String part3, String part4, String part5) {
        String result = new StringBuilder(part1).append(part2).append(part3).append(part4).append(part5).toString();
        return result;
    }

    public static StringBuilder newBuilderWith(int value, String prefix, String suffix) {
        // Starts the builder with prefix, then value, then suffix, and returns it open for further
        // appends.
        final StringBuilder result = new StringBuilder(prefix).append(value).append(suffix);
        return result;
    }

    public static void appendLowerString(Context ctx, int stringId, StringBuilder sb, String suffix) {
        // toLowerCase() without an argument lowers the resource text using the default locale.
        String str = ctx.getString(stringId).toLowerCase();
        sb.append(str);
        sb.append(suffix);
    }

    public static void logIfNull(Object obj) {
        // Does nothing for null and calls reportUnexpected for every non-null object.
        if (obj == null) {
            return;
        } else {
            Logger2.reportUnexpected();
        }
    }

    public static void logError(String str, String str2, String str3, Throwable th) {
        // The three strings are joined into the log tag and the message passed to Log.e is empty,
        // so the text appears only in the tag and the throwable's stack trace.
        String logTag = new StringBuilder(str)
                .append(str2)
                .append(str3)
                .toString();
        Log.e(logTag, "", th);
    }

    public static void putFormatted(String format, Object[] args, PreferencesEditor editor, String key, PreferencesEditor prefs) {
        // The value is written through editor while the commit goes through prefs; both come from
        // the caller. A format that does not match args throws from String.format before anything
        // is stored.
        String value = String.format(format, args);
        editor.putString(key, value);
        Preferences.commit(prefs);
    }

    public static String widgetStyleName(int styleId) {
        String result;
        // Maps style codes 1 to 8 onto style names; any other code throws NullPointerException.
        switch (styleId) {
            case 7: {
                result = "Widget_Summary";
                break;
            }
            case 6: {
                result = "Widget_T4X1";
                break;
            }
            case 5: {
                result = "Widget_T1x1";
                break;
            }
            case 4: {
                result = "Widget_Graph";
                break;
            }
            case 3: {
                result = "Widget_2x1";
                break;
            }
            case 2: {
                result = "Widget_1x1";
                break;
            }
            case 1: {
                result = "Widget_";
                break;
            }
            case 8: {
                result = "Widget_Single";
                break;
            }
            default: throw null;
        }
        return result;
    }

    public static int parseNetFolderType(String typeName) {
        int result;
        // A null name logs an error and returns 0. Otherwise the empty string gives 1, "FTP" gives
        // 2, "WEB" gives 3, and the next two names tested give 4 and 5. A name matching none of
        // these logs an argument error and returns 0. Each comparison is exact and case-sensitive.
        if (typeName == null) {
            Logger2.nullError("Name is null");
            result = 0;
        } else {
            if (!typeName.equals("")) {
                if (!typeName.equals("FTP")) {
                    if (!typeName.equals("WEB")) {
                        if (!typeName.equals("DropBox")) {
                            if (!typeName.equals("Google")) {
                                if (!typeName.equals("")) {
                                    if (!typeName.equals("")) {
                                        Log2.argumentError("No enum constant lib3c.files.data.lib3c_net_folder.Type." + typeName);
                                        result = 0;
                                    } else {
                                        result = 7;
                                    }
                                } else {
                                    result = 6;
                                    return result;
                                }
                            } else {
                                result = 5;
                            }
                        } else {
                            result = 4;
                        }
                    } else {
                        result = 3;
                    }
                } else {
                    result = 2;
                }
            } else {
                result = 1;
            }
        }
        return result;
    }
}
