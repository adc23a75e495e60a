/*
 * Static helpers for several unrelated jobs: appending debug lines and crash reports to the file
 * at logFilePath, XOR-based limb arithmetic on long arrays and carry-propagating arithmetic on
 * 32-bit int words, resolving and comparing java.lang.reflect types, Android view and resource
 * helpers, reflective installation of a dex file into a class loader, and copying files or
 * building ZIP archives with a root fallback through lib3c_root. The field multiply runs
 * unpackScalar, then multiplyAccumulate, then reduceFieldElement. Type resolution runs
 * getExactSupertype through resolveSupertype into resolveType. Shared state is the log path and
 * session name read by both loggers, the cached device-id hash, the suppressLayout flag and the
 * colour-state-list cache guarded by its lock. createZipFile may hand its output to copyFile and
 * may call itself once more.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lib3c.lib3c_root;

public abstract class FileUtils implements UtilityContract {
    /**
     * Null until getDeviceId first runs; after that it holds the computed hash, or whatever
     * hashing left behind if it failed, and is returned without touching the ContentResolver
     * again. All reads and writes happen inside the synchronized getDeviceId.
     */
    public static String androidIdHash;
    /**
     * Starts true and is cleared by setSuppressLayout the first time suppressLayout throws
     * NoSuchMethodError on an SDK below 29, so later calls on those versions skip the call and do
     * nothing.
     */
    public static boolean suppressLayoutSupported = true;
    public static Method reflectedMethod;
    public static boolean reflectionResolved;
    public static LogWriter logWriter;
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Path of the text file that logDebug and logCrash both append to; while it is null each of
     * them reports the problem to logcat and returns without writing anything.
     */
    public static String logFilePath;
    /**
     * Copied as-is into every debug line and every crash-report header; a null value is printed as
     * the text null by the string concatenation.
     */
    public static String logSessionName;
    public static boolean loggingEnabled;
    public static boolean verboseLogging;
    /** Set once the user chose to overwrite every existing file of a copy without being asked again. */
    public static boolean overwriteAll;
    /**
     * Shared zero-length array used by resolveType as the lower bounds when it rebuilds an
     * upper-bounded wildcard, so no new empty array is made per call.
     */
    public static final Type[] EMPTY_TYPES = new Type[0];
    /**
     * Compared against c by Decoder.isAtLeast in the last correction step of modularSubtract;
     * nothing else in this class reads it.
     */
    public static final int[] ORDER_DELTAS = new int[]{1, 0, 0, -1, -1, -1, -1};
    public static final ProviderConstant lockPool = new ProviderConstant(11);
    public static final ProviderFactory providerFactory = new ProviderFactory(2);

    /**
     * With the mode fixed to UNNECESSARY, only exact powers of two pass: 8 gives 3, 1 gives 0, and
     * 12 throws ArithmeticException. Values of 0 or less reach Log2.argumentError, and 0 is returned if
     * that call comes back.
     */
    public static int floorLog2(int p) {
        RoundingMode mode = RoundingMode.UNNECESSARY;
        if (p > 0) {
            switch (mode) {
                case UNNECESSARY:
                    // p - 1 & p clears the lowest set bit, so it is zero only when p has a single
                    // bit set. For 8 the test gives 7 & 8 = 0 and passes; for 12 it gives 11 & 12
                    // = 8 and the exception is thrown.
                    if (((p > 0 ? 1 : 0) & ((p - 1 & p) != 0 ? 0 : 1)) == 0) {
                        throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                    }
                    break;
                case DOWN:
                case FLOOR:
                    break;
                case UP:
                case CEILING:
                    return 32 - Integer.numberOfLeadingZeros(p - 1);
                case HALF_DOWN:
                case HALF_UP:
                case HALF_EVEN:
                    int leadingZeros = Integer.numberOfLeadingZeros(p);
                    int cmp = -1257966797 >>> leadingZeros;
                    int logFloor = 31 - leadingZeros;
                    return logFloor + (~~(cmp - p) >>> 31);
                default:
                    throw new AssertionError();
            }
            // The index of the highest set bit is 31 minus the count of leading zeros: for 8 that
            // count is 28, giving 3, and for 1 it is 31, giving 0.
            return 31 - Integer.numberOfLeadingZeros(p);
        } else {
            // Log2.argumentError receives the message that MapBuilder.join builds from p and the
            // two text fragments.
            Log2.argumentError(MapBuilder.join(p, "x (", ") must be > 0"));
            return 0;
        }
    }

    public static void logDebug(String debug) {
        // Unlike logCrash, no parent directories are created here, so a missing folder makes the
        // FileOutputStream constructor throw and only the catch's logcat message appears.
        if (logFilePath == null) {
            Log.e("3c.lib", "Cannot log information, null output file!");
            return;
        }

        PrintWriter writer = null;
        // A fresh writer in append mode is opened on every call and closed in finally, so no file
        // handle stays open between messages and each call adds one println to the end of the
        // file.
        try {
            //noinspection IOStreamConstructor
            writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFilePath, true)));

            writer.println(new Date().toLocaleString() + " - " + logSessionName + " - " + debug);

            writer.flush();
        } catch (Throwable e) {
            // Throwable is caught so a logging failure, even an Error, never reaches the caller;
            // it is only reported to logcat.
            Log.e("3c.lib", "Failed to log debug information", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    public static void logCrash(Throwable ex, boolean internal) {
        // The exception goes to logcat before any file checks, so it is recorded there even when
        // logFilePath is null or the file cannot be written.
        Log.e("3c.lib", "Received uncaught exception", ex);

        if (logFilePath == null) {
            Log.e("3c.lib", "Cannot log exception, null output file!");
            return;
        }

        try {
            // The log folder is created on demand; the result of mkdirs is ignored because a
            // folder that still does not exist makes the stream constructor below throw, which the
            // outer catch reports.
            File folder = new File(logFilePath).getParentFile();
            if (folder != null) {
                //noinspection ResultOfMethodCallIgnored
                folder.mkdirs();
            }

            @SuppressWarnings("IOStreamConstructor") PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFilePath, true)));
            // internal selects only the header text; both headers are followed by a dashed rule
            // and the same stack-trace body and closing rule.
            if (internal) {
                writer.println("Internal crash report " + new Date().toLocaleString() + " - " + logSessionName);
                writer.println("---------------------");
            } else {
                writer.println("Crash report " + new Date().toLocaleString() + " - " + logSessionName);
                writer.println("------------");
            }

            ex.printStackTrace(writer);

            // The direct cause, when there is one, is printed once more under its own marker after
            // the main trace.
            if (ex.getCause() != null) {
                writer.println("-= Caused by =-");
                ex.getCause().printStackTrace(writer);
            }

            writer.println("------------");
            writer.flush();
            writer.close();
        } catch (Throwable e) {
            // Any failure while writing the report is logged to logcat and swallowed, so logCrash
            // itself never throws.
            Log.e("3c.lib", "Failed to log application error", e);
        }
    }

    /**
     * Multiplies two 4-word elements with XOR in place of addition and reduces the 8-word product
     * into z. Both inputs are split by unpackScalar into four limbs starting at bits 0, 59, 118
     * and 177; the product is assembled in 59-bit chunks from nine multiplyAccumulate calls
     * instead of sixteen limb pairs, repacked into 64-bit words and handed to reduceFieldElement.
     * x and y are fully read into x4 and y4 before z is written, so z may be the same array as
     * either.
     */
    public static void multiplyFieldElements(long[] x, long[] y, long[] z) {
        long[] tt = new long[8];
        long[] x4 = new long[4];
        long[] y4 = new long[4];
        unpackScalar(x, x4);
        unpackScalar(y, y4);

        // Scratch table for multiplyAccumulate's multiples of y; slot 0 is never written there and
        // must stay 0, which this freshly allocated array provides, and the same array is reused
        // by all nine calls.
        long[] u = new long[8];
        // Each limb product is XORed into tt as two 59-bit chunks starting at the given offset, so
        // limb i times limb i lands in tt[i] and tt[i + 1] before the folding loops below mix the
        // chunks together.
        multiplyAccumulate(u, x4[0], y4[0], tt, 0);
        multiplyAccumulate(u, x4[1], y4[1], tt, 1);
        multiplyAccumulate(u, x4[2], y4[2], tt, 2);
        multiplyAccumulate(u, x4[3], y4[3], tt, 3);

        // Running XOR over the diagonal products; combined with the products of XORed limbs that
        // follow, it yields the cross terms Karatsuba-style, because (a^b)(c^d) equals ac^ad^bc^bd
        // when XOR is the addition.
        for (int i = 5; i > 0; --i) {
            tt[i] ^= tt[i - 1];
        }

        multiplyAccumulate(u, x4[0] ^ x4[1], y4[0] ^ y4[1], tt, 1);
        multiplyAccumulate(u, x4[2] ^ x4[3], y4[2] ^ y4[3], tt, 3);

        for (int i = 7; i > 1; --i) {
            tt[i] ^= tt[i - 2];
        }

        // u10 and v10 XOR limbs 0 and 2, u11 and v11 limbs 1 and 3, giving the outer level of the
        // same split: products of these halves supply the terms between the low and the high limb
        // pairs.
        long u10 = x4[0] ^ x4[2];
        long u11 = x4[1] ^ x4[3];
        long v10 = y4[0] ^ y4[2];
        long v11 = y4[1] ^ y4[3];
        multiplyAccumulate(u, u10 ^ u11, v10 ^ v11, tt, 3);
        // pp gathers the two outer-half products in three chunks of its own, which are XORed into
        // tt[2] through tt[5] just below.
        long[] pp = new long[3];
        multiplyAccumulate(u, u10, v10, pp, 0);
        multiplyAccumulate(u, u11, v11, pp, 1);
        long p0 = pp[0];
        long p1 = pp[1];
        long p2 = pp[2];

        long c2 = tt[2] ^ p0;
        tt[2] = c2;
        long c3 = p0 ^ p1 ^ tt[3];
        tt[3] = c3;
        long c4 = p1 ^ p2 ^ tt[4];
        tt[4] = c4;
        long c5 = p2 ^ tt[5];
        tt[5] = c5;

        long c0 = tt[0];
        long c1 = tt[1];
        long c6 = tt[6];
        long c7 = tt[7];
        // Repacks 59-bit chunks into 64-bit words: chunk i starts at bit 59*i, so chunk 1 goes to
        // bit 59 of word 0 with its rest from bit 0 of word 1 (c1 >>> 5), chunk 2 starts at bit
        // 118, which is bit 54 of word 1, and each further word's shift grows by 5.
        tt[0] = c0 ^ c1 << 59;
        tt[1] = c1 >>> 5 ^ c2 << 54;
        tt[2] = c2 >>> 10 ^ c3 << 49;
        tt[3] = c3 >>> 15 ^ c4 << 44;
        tt[4] = c4 >>> 20 ^ c5 << 39;
        tt[5] = c5 >>> 25 ^ c6 << 34;
        tt[6] = c6 >>> 30 ^ c7 << 29;
        tt[7] = c7 >>> 35;

        reduceFieldElement(tt, z);
    }

    /**
     * Folds the words of a from index 7 to 13 into the seven words of c, reading every word as
     * unsigned through & 0xffffffffL and keeping carries and borrows in signed 64-bit sums whose
     * >> 32 is negative for a borrow and positive for a carry into the next word. a must have at
     * least 14 words; only c[0] to c[6] are written.
     */
    public static void modularSubtract(final int[] a, int[] c) {
        long a10 = a[10] & 0xffffffffL;
        long a11 = a[11] & 0xffffffffL;
        long a12 = a[12] & 0xffffffffL;
        long a13 = a[13] & 0xffffffffL;
        // t0, t1 and t2 are used twice: subtracted from words 0 to 2 and added into words 3 to 5.
        long t0 = (a[7] & 0xffffffffL) + a11 - 1L;
        long t1 = (a[8] & 0xffffffffL) + a12;
        long t2 = (a[9] & 0xffffffffL) + a13;
        long c0 = (a[0] & 0xffffffffL) - t0;
        long z0 = c0 & 0xffffffffL;
        long c1 = (a[1] & 0xffffffffL) - t1 + (c0 >> 32);
        int z1 = c[1] = (int) c1;
        long c2 = (a[2] & 0xffffffffL) - t2 + (c1 >> 32);
        int z2 = c[2] = (int) c2;
        // c3 stays in a local instead of being stored, because the final carry and any borrow from
        // word 0 still have to be added to it before c[3] is written.
        long c3 = (a[3] & 0xffffffffL) + t0 - a10 + (c2 >> 32);
        long c4 = (a[4] & 0xffffffffL) + t1 - a11 + (c3 >> 32);
        c[4] = (int) c4;
        long c5 = (a[5] & 0xffffffffL) + t2 - a12 + (c4 >> 32);
        c[5] = (int) c5;
        long c6 = (a[6] & 0xffffffffL) + a10 - a13 + (c5 >> 32);
        c[6] = (int) c6;
        // The carry out of word 6, plus one, is added at word 3 and subtracted at word 0, feeding
        // the overflow of the top word back into the low words.
        long carry = (c6 >> 32) + 1L;
        long z3 = (c3 & 0xffffffffL) + carry;
        long d0 = z0 - carry;
        c[0] = (int) d0;
        long borrow = d0 >> 32;
        // The borrow from word 0 is pushed through words 1 and 2 and into the pending word 3 only
        // when it is nonzero; otherwise c[1] and c[2] already hold their final values.
        if (borrow != 0L) {
            long d1 = borrow + (z1 & 0xffffffffL);
            c[1] = (int) d1;
            long d2 = (d1 >> 32) + (z2 & 0xffffffffL);
            c[2] = (int) d2;
            z3 += d2 >> 32;
        }
        c[3] = (int) z3;
        // Short-circuit order matters here: FieldUtils.subtractModulus, which writes c, runs only
        // when word 3 overflowed. Either its nonzero result, or a top word of all ones together
        // with Decoder.isAtLeast against ORDER_DELTAS, triggers subtractOne.
        if (z3 >> 32 != 0L && FieldUtils.subtractModulus(7, 4, c) != 0
                || c[6] == -1 && Decoder.isAtLeast(c, ORDER_DELTAS)) {
            subtractOne(c);
        }
    }

    /**
     * Folds the 8-word product t into a 4-word result z with shifts and XOR only, highest words
     * first: t7 and then t6 are folded into u5, u4 and u3, and those into z[0] to z[2]. Bits of u3
     * at position 41 and above leave as carry, which re-enters at bit 0 of z[0] and bit 10 of
     * z[1], so z[3] keeps only u3's low bits. All of t is read into locals first, so z may be the
     * same array as t.
     */
    public static void reduceFieldElement(long[] t, long[] z) {
        long t0 = t[0];
        long t1 = t[1];
        long t2 = t[2];
        long t3 = t[3];
        long t4 = t[4];
        long t5 = t[5];
        long t6 = t[6];
        long t7 = t[7];
        long u5 = t5 ^ t7 >>> 31;
        long u4 = t4 ^ (t7 >>> 41 ^ t7 << 33) ^ t6 >>> 31;
        long u3 = t3 ^ t7 << 23 ^ (t6 >>> 41 ^ t6 << 33) ^ u5 >>> 31;
        long carry = u3 >>> 41;
        z[0] = t0 ^ u4 << 23 ^ carry;
        z[1] = carry << 10 ^ (t1 ^ u5 << 23 ^ (u4 >>> 41 ^ u4 << 33));
        z[2] = t2 ^ t6 << 23 ^ (u5 >>> 41 ^ u5 << 33) ^ u4 >>> 31;
        z[3] = 0x1ffffffffffL & u3;
    }

    /**
     * Substitutes type variables in toResolve with the arguments contextType supplies, rebuilding
     * arrays, parameterized types and wildcards only when a part changed, so an unchanged input
     * comes back as the same object. visitedTypeVariables is the memo: a variable is marked on
     * entry, and at the end the first variable met in this call is mapped to the result. Example:
     * with context ArrayList<String>, the E of List maps through resolveSupertype to ArrayList's
     * own E, the loop continues with that, and ArrayList<String> supplies String.
     */
    public static Type resolveType(Type contextType, Class contextClass, Type toResolve, HashMap<TypeVariable, Type> visitedTypeVariables) {
        TypeVariable root = null;
        Type result = toResolve;
        resolution:
        while (true) {
            boolean isTypeVariable = toResolve instanceof TypeVariable;
            if (!isTypeVariable) {
                Type resolvedArguments;
                // Array classes recurse on their component; for String[] the component is
                // unchanged and the original Class is kept, while a component that does change is
                // wrapped in a new ContextProvider.
                if (toResolve instanceof Class && ((Class) toResolve).isArray()) {
                    Class newArguments = (Class) toResolve;
                    Class componentType = newArguments.getComponentType();
                    resolvedArguments = resolveType(contextType, contextClass, componentType, visitedTypeVariables);
                    result = Objects.equals(componentType, resolvedArguments) ? newArguments : new ContextProvider(resolvedArguments);
                } else if (toResolve instanceof GenericArrayType) {
                    GenericArrayType newArguments = (GenericArrayType) toResolve;
                    Type componentType = newArguments.getGenericComponentType();
                    resolvedArguments = resolveType(contextType, contextClass, componentType, visitedTypeVariables);
                    result = Objects.equals(componentType, resolvedArguments) ? newArguments : new ContextProvider(resolvedArguments);
                } else if (toResolve instanceof ParameterizedType) {

                    // The owner and each argument are resolved separately; the argument array is
                    // cloned at the first change, so writes never go to the array read from
                    // newArguments, and a ParameterizedTypeImpl is built only if the owner or some
                    // argument changed.
                    ParameterizedType newArguments = (ParameterizedType) toResolve;
                    Type ownerType = newArguments.getOwnerType();
                    Type resolvedOwnerType = resolveType(contextType, contextClass, ownerType, visitedTypeVariables);
                    boolean ownerTypeChanged = !Objects.equals(resolvedOwnerType, ownerType);
                    Type[] actualTypeArguments = newArguments.getActualTypeArguments();
                    boolean changed = false;
                    int t = 0;

                    for (int i = actualTypeArguments.length; t < i; ++t) {
                        resolvedArguments = resolveType(contextType, contextClass, actualTypeArguments[t], visitedTypeVariables);
                        if (!Objects.equals(resolvedArguments, actualTypeArguments[t])) {
                            if (!changed) {
                                actualTypeArguments = actualTypeArguments.clone();
                                changed = true;
                            }

                            actualTypeArguments[t] = resolvedArguments;
                        }
                    }

                    if (ownerTypeChanged || changed) {
                        Class rawType = (Class) newArguments.getRawType();
                        result = new ParameterizedTypeImpl(resolvedOwnerType, rawType, actualTypeArguments);
                    } else {
                        result = newArguments;
                    }
                } else if (toResolve instanceof WildcardType) {

                    WildcardType newArguments = (WildcardType) toResolve;
                    Type[] lowerBounds = newArguments.getLowerBounds();
                    Type[] upperBounds = newArguments.getUpperBounds();
                    Type resolvedBound;
                    // A single lower bound means a super-bounded wildcard, rebuilt with Object as
                    // its upper bound. If the bound resolves to a wildcard, that wildcard's lower
                    // bounds are taken directly, so no wildcard ends up nested inside another.
                    if (lowerBounds.length == 1) {
                        resolvedBound = resolveType(contextType, contextClass, lowerBounds[0], visitedTypeVariables);
                        if (resolvedBound != lowerBounds[0]) {
                            Type[] bounds = resolvedBound instanceof WildcardType ? ((WildcardType) resolvedBound).getLowerBounds() : new Type[]{resolvedBound};

                            result = new WildcardTypeImpl(new Type[]{Object.class}, bounds);
                        } else {
                            result = newArguments;
                        }
                    } else if (upperBounds.length == 1) {
                        // Otherwise a single upper bound is resolved the same way and rebuilt with
                        // no lower bounds; wildcards with any other bound counts are returned
                        // unchanged.
                        resolvedBound = resolveType(contextType, contextClass, upperBounds[0], visitedTypeVariables);
                        if (resolvedBound != upperBounds[0]) {
                            Type[] bounds = resolvedBound instanceof WildcardType ? ((WildcardType) resolvedBound).getUpperBounds() : new Type[]{resolvedBound};

                            result = new WildcardTypeImpl(bounds, EMPTY_TYPES);
                        } else {
                            result = newArguments;
                        }
                    } else {
                        result = newArguments;
                    }
                } else {
                    result = toResolve;
                }
                break;
            }

            TypeVariable type = (TypeVariable) toResolve;

            // Memo hit: the variable is either still being resolved further up this same chain or
            // was finished earlier through the same map.
            Type previouslyResolved = visitedTypeVariables.get(type);
            if (previouslyResolved != null) {
                // Void marks a variable that is still being resolved
                if (previouslyResolved == Void.TYPE) {
                    return toResolve;
                }
                return previouslyResolved;
            }

            // The mark is set before looking further, so a variable reached again through its own
            // chain returns itself instead of looping; root remembers only the first variable of
            // this call, which is the one stored with the final result.
            visitedTypeVariables.put(type, Void.TYPE);
            if (root == null) {
                root = type;
            }

            // Only variables declared by a class can be bound here; a variable declared by a
            // method or constructor leaves declaringClass null and comes back unchanged.
            GenericDeclaration declaration = type.getGenericDeclaration();
            Class declaringClass = declaration instanceof Class ? (Class) declaration : null;
            if (declaringClass != null) {
                // resolveSupertype gives the form in which the context's hierarchy extends
                // declaringClass; only a ParameterizedType carries arguments, and the variable's
                // position among declaringClass's type parameters selects the matching argument.
                Type typeArguments = resolveSupertype(contextType, contextClass, declaringClass);
                if (typeArguments instanceof ParameterizedType) {
                    ParameterizedType resolvedTypes = (ParameterizedType) typeArguments;
                    TypeVariable[] genericParameters = declaringClass.getTypeParameters();
                    int index = 0;

                    for (int t = genericParameters.length; index < t; ++index) {
                        if (type.equals(genericParameters[index])) {

                            toResolve = resolvedTypes.getActualTypeArguments()[index];
                            continue resolution;
                        }
                    }

                    // The variable is not among its declaring class's parameters;
                    // Logger2.noSuchElement is reached, and null is returned if that call comes
                    // back.
                    Logger2.noSuchElement();
                    return null;
                }
            }

            toResolve = type;
            if (toResolve == type) {
                result = toResolve;
                break;
            }
        }

        // Storing the result under root replaces its Void.TYPE mark, so later lookups of that
        // variable with the same map return the resolved type directly.
        if (root != null) {
            visitedTypeVariables.put(root, result);
        }

        return result;
    }

    /**
     * Squares x through PermissionHelper.squareLimbs into an 8-word scratch array, then reduces
     * into z with the same folding used after a multiply.
     */
    public static void squareFieldElement(long[] x, long[] z) {
        long[] tt = new long[8];
        PermissionHelper.squareLimbs(4, x, tt);
        reduceFieldElement(tt, z);
    }

    /**
     * Squares count times, feeding each reduced z back in: count 3 runs square-and-reduce three
     * times. The counter is tested only after the first round, so a count of 0 or below still
     * squares once, and x is read only in that first round.
     */
    public static void squareFieldElementRepeated(int count, long[] x, long[] z) {
        long[] tt = new long[8];
        PermissionHelper.squareLimbs(4, x, tt);
        while (true) {
            reduceFieldElement(tt, z);
            if (--count <= 0) {
                break;
            }
            PermissionHelper.squareLimbs(4, z, tt);
        }
    }

    /**
     * On SDK 29 and above suppressLayout is called directly. Below that it is still attempted, and
     * a NoSuchMethodError clears suppressLayoutSupported so the attempt is not repeated; on such
     * versions layout is then never suppressed.
     */
    public static void setSuppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29)
            group.suppressLayout(suppress);
        else if (suppressLayoutSupported) {
            try {
                group.suppressLayout(suppress);
            } catch (NoSuchMethodError ignored) {
                suppressLayoutSupported = false;
            }
        }
    }

    /**
     * A Class gives its binary name, so String[] prints as [Ljava.lang.String; and nested classes
     * use $; any other Type uses its own toString.
     */
    public static String typeName(Type type) {
        return type instanceof Class ? ((Class) type).getName() : type.toString();
    }

    /**
     * Writes data to file, appending only when FileModes.defaultModes contains WriteMode.APPEND
     * and otherwise replacing the contents. The stream is pushed onto the Closer before writing,
     * so it is closed on both the success and the failure path.
     */
    public static void writeBytesToFile(File file, byte[] data) {
        ModeSet modes = FileModes.defaultModes;
        Closer writeCloser = new Closer(Closer.defaultSuppressor);
        try {
            OutputStream outputStream = new FileOutputStream(file, modes.contains(WriteMode.APPEND));
            writeCloser.stack.addFirst(outputStream);
            outputStream.write(data);
            outputStream.flush();
        } catch (Throwable e) {
            try {
                // The failure is recorded in the Closer, unchecked exceptions are rethrown
                // unchanged by ThrowableUtils.propagateIfUnchecked, checked ones are wrapped in
                // RuntimeException, and the finally closes the stream before either leaves.
                writeCloser.thrown = e;
                ThrowableUtils.propagateIfUnchecked(e);
                throw new RuntimeException(e);
            } finally {
                writeCloser.close();
            }
        }
        writeCloser.close();
    }

    /**
     * Returns the MD5 hash of the device's Android id, computed once and cached.
     */
    public static synchronized String getDeviceId(Context application) {
        // The method is static synchronized, so concurrent first calls wait on the class lock and
        // the hash is computed once.
        if (androidIdHash == null) {
            ContentResolver resolver = application.getContentResolver();
            String android_id = resolver != null ?
                    Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) : null;

            // A missing id and an emulator both hash the fixed text "emulator", so every such
            // device gets the same hash.
            if (android_id == null || NativeEventProviderHolder.isEmulator())
                android_id = "emulator";

            String hash = "";
            // Up to three attempts: NoSuchAlgorithmException moves on to the next try,
            // ArithmeticException stops at once. If none succeeds, hash keeps its initial value
            // and that value is cached exactly like a real result.
            for (int i = 0; i < 3; i++) {
                try {
                    MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
                    md5.update(android_id.getBytes());
                    BigInteger digest = new BigInteger(1, md5.digest());
                    // A BigInteger built with signum 1 is never negative, and %032X left-pads with
                    // zeros, so a digest with leading zero bytes still gives 32 upper-case hex
                    // digits.
                    hash = String.format("%032X", digest);
                    break;
                } catch (NoSuchAlgorithmException ignored) {
                } catch (ArithmeticException ignored) {
                    break;
                }
            }
            androidIdHash = hash;
        }
        return androidIdHash;
    }

    /**
     * Retries compareAndSet for as long as the field still holds expected, which covers a failed
     * attempt while the value is unchanged, and returns false as soon as another value is seen.
     * Comparison is by reference, as in the updater itself.
     */
    public static boolean compareAndSwap(AtomicReferenceFieldUpdater updater, AtomicHolder holder, Object expected, Object update) {
        do {
            if (updater.compareAndSet(holder, expected, update)) {
                return true;
            }
        } while (updater.get(holder) == expected || updater.get(holder) == expected);
        return false;
    }

    /**
     * Adds dexFile to the loader's dex path by reflection: reads the loader's pathList, collects
     * the File each of its dexElements holds under fileFieldName, and returns true without changes
     * if dexFile is already among them. Otherwise an optimization check may reject the file with
     * false, after which makePathElements builds the new elements that are appended to
     * dexElements. Problems reported through suppressedExceptions are logged, attached as
     * suppressed exceptions, appended to dexElementsSuppressedExceptions and then thrown as one
     * ReflectionException.
     */
    public static boolean installDexElements(ClassLoader loader, File optimizedDirectory, File dexFile, boolean skipOptimizationCheck,
                                             DexLoadMode loadMode, String fileFieldName, DexLoadMode optimizationMode) {
        ArrayList suppressedExceptions = new ArrayList<>();
        Field pathListField = FieldUtils.findField(loader, "pathList");
        Object pathList;
        try {
            pathList = Object.class.cast(pathListField.get(loader));
        } catch (Exception e) {
            String fieldName = pathListField.getName();
            String ownerName = loader.getClass().getName();
            String typeName = Object.class.getName();
            throw new ReflectionException(MapBuilder.concatAll("Failed to get value of field ", fieldName, " of type ", ownerName, " on object of type ")
                    .append(typeName).toString(), e);
        }
        ArrayFieldAccessor dexElements = FieldUtils.fieldAccessor(pathList, "dexElements", Object.class);
        // Snapshot of the current elements, taken before anything is appended further down.
        List elements = Arrays.asList((Object[]) dexElements.get());
        ArrayList loadedFiles = new ArrayList<>();
        for (Object element : elements) {
            Field fileField = FieldUtils.findField(element, fileFieldName);
            Object elementFile;
            try {
                elementFile = File.class.cast(fileField.get(element));
            } catch (Exception e) {
                String fieldName = fileField.getName();
                String ownerName = element.getClass().getName();
                String typeName = File.class.getName();
                throw new ReflectionException(MapBuilder.concatAll("Failed to get value of field ", fieldName, " of type ", ownerName, " on object of type ")
                        .append(typeName).toString(), e);
            }
            loadedFiles.add((File) elementFile);
        }
        // The membership test uses File.equals, which compares path strings, not the files on
        // disk.
        if (!loadedFiles.contains(dexFile)) {
            if (!skipOptimizationCheck) {
                boolean optimized;
                // Mode 6 asks the path list's static optimizedPathFor where the optimized output
                // would be and counts the file as optimized if that path exists; mode 12 negates
                // dalvik.system.DexFile.isDexOptNeeded; any other mode counts as optimized.
                switch (optimizationMode.mode) {
                    case 6: {
                        Class pathListClass = pathList.getClass();
                        Method method = FieldUtils.findMethod(pathListClass, "optimizedPathFor", File.class, File.class);
                        Object optimizedPath;
                        try {
                            optimizedPath = String.class.cast(method.invoke(null, dexFile, optimizedDirectory));
                        } catch (Exception e) {
                            throw new ReflectionException("Failed to invoke static method optimizedPathFor on type " + pathListClass, e);
                        }
                        optimized = new File((String) optimizedPath).exists();
                        break;
                    }
                    case 12: {
                        try {
                            Class dexFileClass = Class.forName("dalvik.system.DexFile");
                            Object[] arguments = new Object[]{dexFile.getPath()};
                            Method method = FieldUtils.findMethod(dexFileClass, "isDexOptNeeded", String.class);
                            Object optNeeded;
                            try {
                                optNeeded = Boolean.class.cast(method.invoke(null, arguments));
                            } catch (Exception e) {
                                throw new ReflectionException("Failed to invoke static method isDexOptNeeded on type " + dexFileClass, e);
                            }
                            optimized = !(Boolean) optNeeded;
                        } catch (ClassNotFoundException e) {
                            // A missing DexFile class is logged and treated as not optimized,
                            // which makes the method return false.
                            Log.e("SplitCompat", "Unexpected missing dalvik.system.DexFile.");
                            optimized = false;
                        }
                        break;
                    }
                    default:
                        optimized = true;
                        break;
                }
                if (!optimized) {
                    Log.w("SplitCompat", "Should be optimized ".concat(String.valueOf(dexFile.getPath())));
                    return false;
                }
            }
            // suppressedExceptions is passed to makePathElements with a one-file list, and
            // anything it holds afterwards is treated as IOException failures of this call.
            ArrayList newFiles = new ArrayList<>(Collections.singleton(dexFile));
            dexElements.appendAll((List) Arrays.asList((Object[]) FieldUtils.invokeMethod(pathList, "makePathElements", List.class, newFiles,
                    optimizedDirectory, List.class, suppressedExceptions)));
            if (!suppressedExceptions.isEmpty()) {
                ReflectionException error = new ReflectionException("DexPathList.makeDexElement failed", 0);
                int size = suppressedExceptions.size();
                for (int i = 0; i < size; i++) {
                    IOException e = (IOException) suppressedExceptions.get(i);
                    Log.e("SplitCompat", "DexPathList.makeDexElement failed", e);
                    try {
                        // addSuppressed is invoked reflectively and any failure there is ignored,
                        // so every exception is still logged and appended.
                        Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(error, e);
                    } catch (Exception ignored) {
                    }
                }
                FieldUtils.fieldAccessor(pathList, "dexElementsSuppressedExceptions", IOException.class).appendAll(suppressedExceptions);
                throw error;
            }
        }
        return true;
    }

    public static Future failedResult(Exception exception, Exception cause) {
        return MapBuilder.immediateFailure(cause);
    }

    /**
     * Decodes base64 into a bitmap and sets it as v's background, tiled in both directions and
     * scaled for the display's density. v is made non-clickable and non-focusable in every case,
     * even when base64 is null or empty and the background is left as it was.
     */
    public static void setBase64Background(Context context, FrameLayout v, String base64) {
        v.setClickable(false);
        v.setFocusable(false);
        if (!TextUtils.isEmpty(base64)) {
            Context application = context.getApplicationContext();
            Resources res = (application != null ? application : context).getResources();
            if (res != null) {
                DisplayMetrics dm = res.getDisplayMetrics();
                if (dm != null) {
                    byte[] imgdata;
                    try {
                        imgdata = Base64.decode(base64, Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        // Invalid base64 leaves the background unchanged instead of throwing.
                        return;
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length);
                    BitmapDrawable bg = new BitmapDrawable(res, bitmap);
                    bg.setTargetDensity(dm.densityDpi);
                    bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    v.setBackground(bg);
                }
            }
        }
    }

    /**
     * Takes 1 from word 0 and adds 1 at word 3 of a little-endian multi-word value, carrying
     * through words 1 to 3. Example: ints[0] = 0 becomes 0xFFFFFFFF and the shifted n0 is -1, so 1
     * is borrowed from word 1; if ints[1] was also 0 the borrow continues to word 2 and then into
     * the word-3 sum.
     */
    public static void subtractOne(int[] ints) {
        long n0 = (ints[0] & 4294967295L) - 1L;
        ints[0] = (int) n0;
        n0 >>= 32;
        if (n0 != 0L) {
            n0 += (long) ints[1] & 4294967295L;
            ints[1] = (int) n0;
            n0 >>= 32;
            n0 += (long) ints[2] & 4294967295L;
            ints[2] = (int) n0;
            n0 >>= 32;
        }

        // Word 3 receives any leftover borrow or carry from words 0 to 2 plus the added 1; a carry
        // beyond word 3 hands the array to FieldUtils.subtractModulus with the same arguments
        // modularSubtract uses.
        n0 += (ints[3] & 4294967295L) + 1L;
        ints[3] = (int) n0;
        n0 >>= 32;
        if (n0 != 0L) {
            FieldUtils.subtractModulus(7, 4, ints);
        }

    }

    /**
     * Rebuilds a type from this program's own implementations: ParameterizedType into
     * ParameterizedTypeImpl, GenericArrayType and array classes into ContextProvider, WildcardType
     * into WildcardTypeImpl. Array classes recurse, so int[][] becomes a ContextProvider around a
     * ContextProvider around int; plain classes and type variables come back unchanged. Arguments
     * and bounds are passed to the constructors as obtained.
     */
    public static Type canonicalizeType(Type type) {
        if (type instanceof Class) {
            Class clazz = (Class) type;
            return clazz.isArray() ? new ContextProvider(canonicalizeType(clazz.getComponentType())) : clazz;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;

            return new ParameterizedTypeImpl(parameterizedType.getOwnerType(), (Class) parameterizedType.getRawType(), parameterizedType.getActualTypeArguments());
        } else if (type instanceof GenericArrayType) {

            GenericArrayType genericArrayType = (GenericArrayType) type;
            return new ContextProvider(genericArrayType.getGenericComponentType());
        } else if (type instanceof WildcardType) {

            WildcardType wildcardType = (WildcardType) type;
            return new WildcardTypeImpl(wildcardType.getUpperBounds(), wildcardType.getLowerBounds());
        } else {
            return type;
        }
    }

    /**
     * Hands message to Logger2.nullError only for a null obj; any non-null value passes without
     * effect.
     */
    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            Logger2.nullError(message);
        }
    }

    /**
     * Rejects primitive classes such as int.class through Log2.argumentError; int[].class and
     * wrapper classes like Integer pass.
     */
    public static void checkNotPrimitive(Type type) {
        if (type instanceof Class<?> && ((Class<?>) type).isPrimitive()) {
            Log2.argumentError("Primitive type is not allowed");
        }
    }

    /**
     * Accepts radix 2 through 36 inclusive; 1 or 37 throws IllegalArgumentException whose message
     * holds the value and a NumberRange from 2 to 36 with step 1.
     */
    public static void checkRadix(int radix) {
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException(TextBuilder.start(radix, "radix ", " was not in valid range ")
                    .append(new NumberRange(2, 36, 1)).toString());
        }
    }

    /**
     * Copies one file or creates one directory. For a file it streams source to dest with two root
     * fallbacks: a source it cannot open is first copied with root into /data/local/tmp, and an
     * unwritable destination is written to a temporary file that is moved into place with root
     * afterwards. When no usable stream pair exists, two rooted handles select a full root copy.
     * false is returned only for a file that no route can copy; cancellation through task returns
     * true after removing partial output.
     */
    public static boolean copyFile(Context context, FileHandle source, FileHandle dest, BaseTask task, byte[] buffer) {
        Log.w("3c.ui", "Copying file " + source.getPath() + " to " + dest.getPath());
        String originalName = source.getPath();

        // 0 means the data went through the streams; 1 means lib3c_root.copy must still copy the
        // whole file after the streams are closed.
        int method;
        if (!((BaseFileNode) source).isDirectory()) {
            // Actual source stream
            BaseFileNode tmp_source = null;
            InputStream inputStream = source.getInputStream();
            if (source.isRooted() && inputStream == null) {
                // Copy with root to a folder we can read from
                BaseFileNode tmp = (BaseFileNode) FileFactory.getFile("/data/local/tmp/" + source.getName());
                lib3c_root.copy(source.getPath(), tmp.getPath());
                tmp_source = tmp;
                inputStream = tmp.getInputStream();
            }

            // Intermediate destination stream
            FileHandle tmp_dest = null;
            OutputStream outputStream = dest.getOutputStream();
            // The temporary destination is used when dest gives no stream and the source either is
            // not rooted or is a RootFile; a rooted source of another class with no destination
            // stream goes straight to the checks below.
            if ((!source.isRooted() || (source instanceof RootFile)) && outputStream == null) {
                // Destination is not writable: write to a temporary file first, then move it into place with root
                FileHandle tmp = DocumentFiles.createTemporary(context, dest, dest);
                tmp_dest = tmp;
                outputStream = tmp.getOutputStream();
            }

            // With a stream missing, only a pair of rooted handles can continue, through a root
            // copy; anything else deletes the temporaries and fails.
            if (inputStream == null || outputStream == null) {
                if (source.isRooted() && dest.isRooted()) {
                    Log.w("3c.ui", "Cannot copy without root: " + source.getPath() + " with files " + inputStream + " / " + outputStream + " / " + source.isRooted() + " / " + dest.isRooted());
                    method = 1;
                } else {
                    if (tmp_dest != null) {
                        tmp_dest.delete();
                    }
                    if (tmp_source != null) {
                        tmp_source.delete();
                    }
                    return false;
                }
            } else {
                method = 0;

                // Actual copy
                try {
                    long total_size = source.length();
                    long transmitted = 0;
                    // time starts at 0, so the first chunk always reports progress; after that
                    // reports come at most every 250 ms, plus one when the transmitted count
                    // reaches the size.
                    long time = 0;
                    while (true) {
                        int read = inputStream.read(buffer, 0, buffer.length);
                        if (read == -1) {
                            // End of stream
                            method = 0;
                            break;
                        }
                        // Cancellation is checked after each read: both streams are closed and
                        // nulled so the finally does not close them again, partial output is
                        // deleted, and true is returned.
                        if (task != null && task.task.isCancelled()) {
                            inputStream.close();
                            inputStream = null;

                            outputStream.close();
                            outputStream = null;

                            // Delete incomplete destination
                            dest.delete();

                            if (tmp_dest != null)
                                tmp_dest.delete();
                            if (tmp_source != null)
                                tmp_source.delete();

                            return true;
                        }

                        outputStream.write(buffer, 0, read);
                        transmitted += read;

                        long now = new Date().getTime();
                        if (time < now - 250 || total_size <= transmitted) {
                            int unit;
                            int divisor;
                            // Above 1 MiB progress is sent in KiB with style 3, otherwise in bytes
                            // with style 2, which keeps the int casts in range; a 5 MiB file
                            // reports a total of 5120.
                            if (total_size > 1024 * 1024) {
                                unit = 3;
                                divisor = 1024;
                            } else {
                                unit = 2;
                                divisor = 1;
                            }

                            if (task != null) {
                                task.progressStyle = unit;
                                task.updateProgress((int) (total_size / divisor), originalName, (int) (transmitted / divisor));
                            }
                            time = now;
                        }
                    }
                } catch (Exception e) {
                    // A stream failure turns into a root copy only when both ends are rooted.
                    Log.w("3c.ui", "Failed to copy: " + source.getPath() + " - " + source.isRooted() + " / " + dest.isRooted(), e);
                    method = 0;
                    if (source.isRooted() && dest.isRooted()) {
                        method = 1;
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            if (task == null || !task.task.isCancelled()) {
                // Deal with stream needing root
                if (method != 0) {
                    // When a root copy is required but root is unavailable, the temporaries are
                    // removed and false is returned.
                    if (lib3c_root.rootAvailable) {
                        lib3c_root.copy(source.getAbsolutePath(), dest.getAbsolutePath());

                    } else {
                        Log.e("3c.ui", "No root to copy file requiring root (" + source.getAbsolutePath() + ")");
                        if (tmp_dest != null) {
                            tmp_dest.delete();
                        }
                        if (tmp_source != null) {
                            tmp_source.delete();
                        }
                        return false;
                    }
                }

                if (tmp_source != null) {
                    tmp_source.delete();
                }
                // A temporary destination is moved onto dest with root; if the move fails it is
                // copied instead and then deleted.
                if (tmp_dest != null) {
                    Log.w("3c.ui", "Moving file " + tmp_dest.getPath() + " to " + dest.getPath());
                    if (!lib3c_root.moveFile(tmp_dest.getPath(), dest.getAbsolutePath())) {
                        lib3c_root.copy(tmp_dest.getPath(), dest.getAbsolutePath());
                        lib3c_root.deleteFile(tmp_dest.getPath());
                    }
                }
            } else {
                // Cancelled
                if (tmp_dest != null)
                    tmp_dest.delete();
                if (tmp_source != null)
                    tmp_source.delete();
                return true;
            }
        } else if (dest.exists() || ((BaseFileNode) dest).mkdirs(false)) {
            // Directory already exists
            return true;
        } else {
            // Unable to create directory
            Log.w("3c.ui", "Failed to create directories for " + dest.getPath());

            // Try with root
            if (lib3c_root.mkdirs(dest.getPath())) {
                // Only when both root mkdirs and chmod 777 succeed does this return early;
                // otherwise the shell commands below are run as a last attempt.
                if (lib3c_root.chmod(true, false, "777", dest.getPath()))
                    return true;
            }

            // Try root mkdir command
            new MpConfigurator("mkdir " + lib3c_root.quote(dest.getPath()) + "\n" +
                    "chmod 777 " + lib3c_root.quote(dest.getPath()) + "\n", true).run();
        }

        // Reached after a file copy or after the shell fallback for a directory, and true in both
        // cases.
        return true;
    }

    /**
     * Creates the parent of file's canonical path. The result of mkdirs is ignored and isDirectory
     * is checked instead, so a parent that already exists, or that another thread created
     * meanwhile, passes, while a plain file standing where the parent should be gives IOException.
     * A file with no parent, such as the root, needs nothing.
     */
    public static void ensureParentDirectory(File file) throws IOException {
        //noinspection ConstantConditions
        if (file == null) {
            throw new NullPointerException("file");
        } else {
            File parent = file.getCanonicalFile().getParentFile();
            if (parent != null) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
                if (!parent.isDirectory()) {
                    throw new IOException("Unable to create parent directories of " + file);
                }
            }
        }
    }

    /**
     * Builds a ZIP from the ZipItem list in url.ro, writing to url.externals when that holds an
     * OutputStream and to url.urls otherwise. Children matching any FileHandle in url.devices are
     * skipped. Returns false on cancellation or failure. Files that could not be stored make the
     * result false unless their path contains "cache/".
     */
    public static boolean createZipFile(Context context, StorageMounts url, BaseTask task) {
        // Size of the read buffer, of each BufferedInputStream and of the temporary-copy buffer,
        // and also the file size above which progress switches to KiB.
        int MAX_BUFFER = 1024 * 1024;

        task.updateProgress(100, "Creating " + ((FileHandle) url.urls).getName(), 0);

        FutureTask cancellable = task.task;
        // Cancellation is tested before setup and again before every file; a cancelled run returns
        // false.
        if (cancellable.isCancelled()) return false;

        //noinspection unchecked
        ArrayList<FileHandle> destinations = (ArrayList<FileHandle>) url.devices;
        //noinspection unchecked
        ArrayList<ZipItem> files = (ArrayList<ZipItem>) url.ro;

        if (cancellable.isCancelled()) return false;

        ZipOutputStream out = null;
        try {
            FileHandle tmp = null;
            // An OutputStream supplied in url.externals takes precedence; url.urls is opened only
            // without one, after its parent folder is created if missing.
            OutputStream outputStream = (OutputStream) url.externals;
            if (outputStream == null && url.urls != null) {
                FileHandle actual = (FileHandle) url.urls;
                BaseFileNode actualDirectory = FileFactory.getFile(actual.getParentFile().getPath());
                if (!actualDirectory.exists()) {
                    actualDirectory.mkdirs(false);
                }
                outputStream = FileFactory.getFile(((FileHandle) url.urls).getPath()).getOutputStream();
                // If the target cannot be opened and root is available, the archive is written to
                // a temporary file that is moved or copied onto url.urls at the end.
                if (outputStream == null && lib3c_root.rootAvailable) {
                    // Write to a temporary file, moved into place once the archive is complete
                    tmp = DocumentFiles.createTemporary(context, (FileHandle) url.urls, (FileHandle) url.urls);
                    outputStream = tmp.getOutputStream();
                }
            }
            out = new ZipOutputStream(new BufferedOutputStream(outputStream, 10240));

            byte[] data = new byte[MAX_BUFFER];
            // The loop below reads files.size() on every pass, so children appended to the list
            // are expanded in turn, walking the whole tree breadth first. A directory is expanded
            // only when its absolute path equals its target path. Example: an item named "backup"
            // whose source is /sdcard/x gives "backup/a.txt" for /sdcard/x/a.txt.
            int destinationCount = destinations.size();

            // Expand directories into their children; added entries are expanded by this same loop
            for (int i = 0; i < files.size(); i++) {
                ZipItem rfd = files.get(i);
                String name = rfd.name;
                FileHandle file = rfd.source;
                String root = file.getPath();
                BaseFileNode mFile = (BaseFileNode) file;

                if (mFile.isDirectory() && file.getAbsolutePath().equals(file.getTargetPath())) {
                    FileHandle[] files_ = mFile.listFiles();
                    if (files_ != null) {
                        children:
                        for (FileHandle file_ : files_) {
                            // Children that isSameAs any handle in destinations are skipped with
                            // their whole subtree, as are entries that are neither file nor
                            // directory and directories whose target path differs.
                            if (destinationCount != 0) {
                                for (int j = 0; j < destinationCount; j++) {
                                    if (file_.isSameAs(destinations.get(j))) {
                                        continue children;
                                    }
                                }
                            }
                            BaseFileNode mFiles = (BaseFileNode) file_;
                            if (!mFiles.isDirectory() && !mFiles.isFile()) {
                                continue;
                            }
                            if (mFiles.isDirectory() && !mFiles.getAbsolutePath().equals(mFiles.getTargetPath())) {
                                continue;
                            }
                            if (name != null) {
                                String name_ = name + mFiles.getPath().substring(root.length());
                                files.add(new ZipItem(name_, mFiles));
                            } else {
                                files.add(new ZipItem(null, mFiles));
                            }
                        }
                    }
                }
            }

            InputStream inputStream = null;
            FileHandle fileCopy = null;
            boolean allStored = true;
            try {
                int count = files.size();
                int prefixLength;
                if (count != 0) {
                    // Unnamed items get entry names with the first item's folder prefix removed:
                    // for a first item /sdcard/docs/a.txt the prefix length is 13, so
                    // /sdcard/docs/sub/b.txt is stored as sub/b.txt. The same prefix is applied to
                    // every item.
                    prefixLength = files.get(0).source.getPath().lastIndexOf('/') + 1;
                    if (prefixLength == -1) {
                        prefixLength = 0;
                    }
                } else {
                    prefixLength = 1;
                }

                for (int i = 0; i < count; i++) {
                    if (cancellable.isCancelled()) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                        if (fileCopy != null) {
                            fileCopy.delete();
                        }
                        return false;
                    }

                    ZipItem rfd = files.get(i);
                    FileHandle fileToZip = rfd.source;
                    // The archive's own file is skipped, so zipping a folder that contains the
                    // destination does not read the archive being written.
                    if (fileToZip.isSameAs((FileHandle) url.urls)) {
                        continue;
                    }
                    BaseFileNode mFileToZip = (BaseFileNode) fileToZip;
                    // Directories get an empty entry whose name ends in /; a failure to add one is
                    // ignored.
                    if (mFileToZip.isDirectory()) {
                        // Directory entry, failures are ignored
                        try {
                            String entryName;
                            if (rfd.name != null) {
                                entryName = rfd.name.endsWith("/") ? rfd.name : rfd.name + "/";
                            } else {
                                entryName = fileToZip.getPath().substring(prefixLength) + "/";
                            }
                            out.putNextEntry(new ZipEntry(entryName));
                            out.closeEntry();
                        } catch (Exception ignored) {
                        }
                        continue;
                    }
                    if (!mFileToZip.isFile() || mFileToZip.isLink()) {
                        continue;
                    }

                    long fileLimit = fileToZip.length();

                    task.updateProgress(100, fileToZip.getPath(), 0);
                    task.updateCount(count, i);

                    // Try a regular file read
                    InputStream sourceStream = fileToZip.getInputStream();
                    if (sourceStream != null) {
                        inputStream = new BufferedInputStream(sourceStream, MAX_BUFFER);
                    } else {
                        // Copy with root to a readable temporary file
                        fileCopy = DocumentFiles.createTemporary(context, fileToZip, FileFactory.getFile(((FileHandle) url.urls).getPath()));
                        // Colons and backslashes in the temporary path are replaced by underscores
                        // before anything is copied to it.
                        if (fileCopy.getPath().contains(":") || fileCopy.getPath().contains("\\")) {
                            fileCopy = FileFactory.getFile(fileCopy.getPath().replace(":", "_").replace("\\", "_"));
                        }
                        // isValid gates the root copy, which writes the copy, gives it the app's
                        // uid as owner and group, opens it with chmod 777, and restores the
                        // security context for paths under /data; when isValid is false nothing is
                        // copied and the existence check below treats the file as not stored.
                        if (fileToZip.isValid()) {
                            String copyPath = fileCopy.getTargetPath();
                            int uid = context.getApplicationInfo().uid;
                            lib3c_root.copy(fileToZip.getTargetPath(), copyPath);
                            lib3c_root.chown(true, false, String.valueOf(uid), String.valueOf(uid), copyPath);
                            lib3c_root.chmod(true, false, "777", copyPath);
                            if (fileCopy.getPath().startsWith("/data")) {
                                lib3c_root.restoreSecurityContext(copyPath);
                            }
                        }
                        if (!fileCopy.exists()) {
                            if (!mFileToZip.isDirectory() && !mFileToZip.isFile()) {
                                String entryName;
                                if (rfd.name == null) {
                                    entryName = fileToZip.getPath().substring(prefixLength) + "/";
                                } else if (rfd.name.endsWith("/")) {
                                    entryName = rfd.name;
                                } else {
                                    entryName = rfd.name + "/";
                                }
                                ZipEntry ze = new ZipEntry(entryName);
                                try {
                                    out.putNextEntry(ze);
                                } catch (Exception ignored) {
                                }
                                out.closeEntry();
                                continue;
                            }
                            // A link whose target is missing only logs a warning and leaves the
                            // result alone; any other missing copy is logged with its details.
                            if (mFileToZip.isFile()) {
                                if (mFileToZip.isLink() && !fileToZip.getLinkTarget().exists()) {
                                    Log.w("3c.ui", "File " + fileCopy.getTargetPath() + " not stored - invalid link");
                                } else {
                                    Log.e("3c.ui", "Failed to store " + fileCopy.getTargetPath() + " - link " + mFileToZip.isLink()
                                            + " valid " + fileToZip.isValid() + " exists " + fileToZip.getLinkTarget().exists()
                                            + " path " + fileToZip.getAbsolutePath() + " temporary path " + fileCopy.getPath());
                                    if (!fileToZip.getPath().toLowerCase().contains("cache/")) {
                                        allStored = false;
                                    }
                                }
                            }
                            continue;
                        }
                        inputStream = new BufferedInputStream(fileCopy.getInputStream(), MAX_BUFFER);
                    }

                    // Add to zip
                    ZipEntry ze;
                    // Unnamed items use their path minus the common prefix; named items use the
                    // name exactly, without adding a slash.
                    if (rfd.name == null) {
                        ze = new ZipEntry(fileToZip.getPath().substring(prefixLength));
                    } else {
                        ze = new ZipEntry(rfd.name);
                    }
                    try {
                        out.putNextEntry(ze);
                        long sum = 0;
                        while (true) {
                            int read = inputStream.read(data, 0, MAX_BUFFER);
                            if (read == -1) {
                                out.closeEntry();
                                break;
                            }
                            sum += read;

                            out.write(data, 0, read);

                            // Per-file progress uses KiB with style 3 for files larger than
                            // MAX_BUFFER and bytes with style 2 otherwise, matching the scales
                            // copyFile uses.
                            if (fileLimit > MAX_BUFFER) {
                                task.progressStyle = 3;
                                task.updateProgress((int) (fileLimit / 1024), fileToZip.getPath(), (int) (sum / 1024));
                            } else {
                                task.progressStyle = 2;
                                task.updateProgress((int) fileLimit, fileToZip.getPath(), (int) sum);
                            }
                        }
                    } catch (Exception e) {
                        // An error inside one entry is logged and the loop moves on to the next
                        // file; it does not change allStored.
                        Log.e("3c.ui", "Failed to add content file " + ze.getName(), e);
                    }

                    inputStream.close();

                    // Delete temporary copy
                    if (fileCopy != null) {
                        // Nulling fileCopy after deletion keeps the cancellation and error paths
                        // from deleting it a second time.
                        fileCopy.delete();
                        fileCopy = null;
                    }
                }
            } catch (Exception e) {
                // An exception outside a single entry's write, for example while opening a source
                // stream, closes the streams, removes any temporary copy and returns false.
                Log.e("3c.ui", "Failed to add ZIP content ", e);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                if (fileCopy != null) {
                    fileCopy.delete();
                }
                return false;
            }

            // close the ZipOutputStream
            try {
                out.close();
            } catch (IOException ignored) {
            }
            if (fileCopy != null) {
                fileCopy.delete();
            }

            // A temporary archive is finished with copyFile, whose result is returned, when the
            // target is not rooted; otherwise it is moved with root and the move's result replaces
            // allStored.
            if (tmp != null) {
                if (!((FileHandle) url.urls).isRooted()) {
                    return copyFile(context, tmp, (FileHandle) url.urls, null, new byte[MAX_BUFFER]);
                }
                allStored = lib3c_root.moveFile(tmp.getPath(), ((FileHandle) url.urls).getPath());
            }
            return allStored;

        } catch (Exception e) {
            // Reached when setup throws, for example when the target cannot be opened or its
            // parent is missing.
            boolean zipped = false;
            try {
                // Second attempt: build the archive in the app data folder with root, then copy it back
                String actualPath = ((FileHandle) url.urls).getPath();
                // Fallback: build the archive in the app data directory with root, then copy it to
                // the original path. url.urls is left pointing at the data-directory file.
                String tmpPath = context.getApplicationInfo().dataDir + "/" + ((FileHandle) url.urls).getName();

                // The retry runs only with root available and when the target is not already the
                // data-directory path; the retry itself uses that path, so a second failure there
                // cannot start another retry.
                if (!actualPath.equals(tmpPath) && lib3c_root.rootAvailable) {
                    url.urls = FileFactory.getFile(tmpPath);

                    // The nested call returns false on cancellation or failure, leaving zipped
                    // false; on success the data-directory archive is copied to the original path
                    // and then deleted.
                    if (createZipFile(context, url, task)) {
                        FileHandle source = FileFactory.getFile(tmpPath);
                        FileHandle dest = FileFactory.getFile(actualPath);
                        copyFile(context, source, dest, task, new byte[MAX_BUFFER]);
                        source.delete();
                        zipped = true;
                    }
                }
                if (!zipped) {
                    Log.e("3c.ui", "Failed to create ZIP content", e);
                }
            } catch (Exception e1) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    } catch (Exception e2) {
                        Log.e("3c.ui", "Failed to create ZIP file", e2);
                        return false;
                    }
                }
                Log.e("3c.ui", "Failed to create ZIP file", e1);
                return false;
            }
            // The stream from the first attempt, if it was created, is closed here; an IOException
            // from close is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                } catch (Exception e1) {
                    Log.e("3c.ui", "Failed to create ZIP file", e1);
                    return false;
                }
            }
            return zipped;
        }
    }

    /**
     * The path is the application context's files folder plus datastore/ plus name; a name with
     * slashes reaches subfolders, and nothing is created on disk.
     */
    public static final File getDataStoreFile(Context context, String name) {
        return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(name));
    }

    /**
     * Divides p by q rounding toward positive infinity, the mode being fixed to CEILING. Java's /
     * truncates toward zero, so the quotient is raised by one only when there is a remainder and
     * both operands share a sign: 7 / 2 gives 4, -7 / 2 gives -3 and 6 / 3 gives 2. A q of 0
     * throws ArithmeticException.
     */
    public static int ceilDivide(int p, int q) {
        RoundingMode mode = RoundingMode.CEILING;
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        } else {
            int div = p / q;
            int rem = p - q * div;
            if (rem == 0) {
                return div;
            } else {
                // 1 when p and q share a sign and -1 when they differ, taken from the top bit of p
                // ^ q: for -7 and 2 it is 1 | -1, which is -1.
                int signum = 1 | (p ^ q) >> 31;
                switch (mode) {
                    case UNNECESSARY:
                        if (rem != 0) {
                            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                        }

                        return div;
                    case DOWN:
                        return div;
                    case FLOOR:
                        if (signum < 0) {

                            return div + signum;
                        }

                        return div;
                    case UP:

                        return div + signum;
                    case CEILING:
                        if (signum > 0) {

                            return div + signum;
                        }

                        return div;
                    case HALF_DOWN:
                    case HALF_UP:
                    case HALF_EVEN:
                        int absRem = Math.abs(rem);
                        int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                        if (cmpRemToHalfDivisor == 0) {
                            return div;
                        }

                        if (cmpRemToHalfDivisor > 0) {

                            return div + signum;
                        }

                        return div;
                    default:
                        throw new AssertionError();
                }
            }
        }
    }

    /**
     * The case-insensitive test compares upper-case forms and then the lower-case forms of those,
     * which also catches letters whose upper-case forms differ while their lower-case forms agree.
     */
    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    /**
     * Structural equality over java.lang.reflect types, so different implementations compare equal
     * when their parts do. A Class matches only through its own equals; parameterized types need
     * equal owner, raw type and arguments, compared with Arrays.equals so each argument's equals
     * decides; generic arrays recurse on components; wildcards compare both bound arrays; type
     * variables match on declaration and name. Other Type implementations are equal only when
     * identical.
     */
    public static boolean typesEqual(Type a, Type b) {
        if (a == b) {
            return true;
        } else if (a instanceof Class) {
            return a.equals(b);
        } else {
            ParameterizedType parameterizedType;
            if (a instanceof ParameterizedType) {
                if (!(b instanceof ParameterizedType)) {
                    return false;
                } else {
                    parameterizedType = (ParameterizedType) a;
                    ParameterizedType otherParameterized = (ParameterizedType) b;
                    return Objects.equals(parameterizedType.getOwnerType(), otherParameterized.getOwnerType()) && parameterizedType.getRawType().equals(otherParameterized.getRawType()) && Arrays.equals(parameterizedType.getActualTypeArguments(), otherParameterized.getActualTypeArguments());
                }
            } else if (a instanceof GenericArrayType) {
                if (!(b instanceof GenericArrayType)) {
                    return false;
                } else {
                    GenericArrayType arrayType = (GenericArrayType) a;
                    GenericArrayType otherArray = (GenericArrayType) b;
                    return typesEqual(arrayType.getGenericComponentType(), otherArray.getGenericComponentType());
                }
            } else if (a instanceof WildcardType) {
                if (!(b instanceof WildcardType)) {
                    return false;
                } else {
                    WildcardType wildcard = (WildcardType) a;
                    WildcardType otherWildcard = (WildcardType) b;
                    return Arrays.equals(wildcard.getUpperBounds(), otherWildcard.getUpperBounds()) && Arrays.equals(wildcard.getLowerBounds(), otherWildcard.getLowerBounds());
                }
            } else if (a instanceof TypeVariable) {
                if (!(b instanceof TypeVariable)) {
                    return false;
                } else {
                    TypeVariable variable = (TypeVariable) a;
                    TypeVariable otherVariable = (TypeVariable) b;
                    return Objects.equals(variable.getGenericDeclaration(), otherVariable.getGenericDeclaration()) && variable.getName().equals(otherVariable.getName());
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Renders bytes in C-style escaped form: named escapes for the listed controls and quotes,
     * printable ASCII 0x20 to 0x7e as itself, everything else as a backslash and three octal
     * digits. Bytes are signed, so 0x80 and above are negative and take the octal path: 0xFF is -1
     * and the three digit computations give \377. The builder starts at one character per byte and
     * grows when escapes lengthen the text.
     */
    public static String escapeBytes(ByteString input) {
        StringBuilder builder = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            byte b = input.byteAt(i);
            switch (b) {
                // Java does not recognize \a or \v, apparently.
                case '\007':
                    builder.append("\\a");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case 0x0B:
                    builder.append("\\v");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '\"':
                    builder.append("\\\"");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                default:
                    if (b >= 0x20 && b <= 0x7e) {
                        builder.append((char) b);
                    } else {
                        builder.append('\\');
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + (b & 7)));
                    }

                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Returns the ColorStateList for resId, caching lists inflated from XML per Resources and
     * Theme pair in ColorStateListCache. A cached entry counts only if its stored configuration
     * equals the current one and its theme hash matches, 0 standing for no theme; a mismatching
     * entry is removed. XML that fails to inflate falls back to Resources.getColorStateList and is
     * not cached.
     */
    public static ColorStateList getColorStateList(Context context, final int resId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // different themes have their own cached color states
        ColorStateListKey cacheKey = new ColorStateListKey(resources, theme);
        // try to get from cache
        ColorStateList cachedColorList;
        synchronized (ColorStateListCache.lock) {
            SparseArray entries = (SparseArray) ColorStateListCache.cache.get(cacheKey);
            cachedColorList = null;
            if (entries != null && entries.size() > 0) {
                ColorStateListEntry entry = (ColorStateListEntry) entries.get(resId);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                        cachedColorList = entry.value;
                    } else {
                        entries.remove(resId);
                    }
                }
            }
        }
        if (cachedColorList != null) {
            return cachedColorList;
        }

        // drop to xml inflate
        ThreadLocal<TypedValue> typedValueThreadLocal = ColorStateListCache.tlsValue;
        // One TypedValue per thread is reused for the lookup, so getValue runs outside the lock
        // without allocating on every call.
        TypedValue value = typedValueThreadLocal.get();
        if (value == null) {
            value = new TypedValue();
            typedValueThreadLocal.set(value);
        }
        // true resolves references, so a resource pointing at another resource reports the type of
        // the final value.
        resources.getValue(resId, value, true);
        // Inline color values are left to the framework
        ColorStateList colorStateList = null;
        if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            final XmlResourceParser rp = resources.getXml(resId);
            try {
                colorStateList = ColorStateListInflaterCompat.createFromXml(resources, rp, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        if (colorStateList != null) {
            // cache it
            synchronized (ColorStateListCache.lock) {
                // The lock is released during inflation and taken again here to insert, creating
                // the per-key SparseArray on first use.
                WeakHashMap cache = ColorStateListCache.cache;
                SparseArray entries = (SparseArray) cache.get(cacheKey);
                if (entries == null) {
                    entries = new SparseArray<>();
                    cache.put(cacheKey, entries);
                }
                entries.append(resId, new ColorStateListEntry(colorStateList, cacheKey.resources.getConfiguration(), theme));
            }
        } else {
            // let the system do its job
            colorStateList = resources.getColorStateList(resId, theme);
        }
        return colorStateList;
    }

    /**
     * Delegates to AppCompatResources.getDrawable, which can also inflate vector drawables on
     * older platforms.
     */
    public static Drawable getDrawableForResource(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }

    /**
     * Returns the generic form in which contextClass's hierarchy names supertype: AbstractList<E>
     * for ArrayList and AbstractList, and List<E> for ArrayList and List, since List is among
     * ArrayList's direct interfaces. Interface targets are first searched among contextClass's
     * direct interfaces, recursing into the first one assignable to supertype; then the superclass
     * chain is walked the same way. If nothing matches, supertype comes back as a raw class, and
     * contextType is returned only when supertype equals contextClass.
     */
    public static Type resolveSupertype(Type contextType, Class contextClass, Class supertype) {
        if (supertype == contextClass) {
            return contextType;
        } else {
            int i;
            int length;
            if (supertype.isInterface()) {
                Class[] interfaces = contextClass.getInterfaces();
                length = interfaces.length;

                for (i = 0; i < length; ++i) {
                    if (interfaces[i] == supertype) {
                        return contextClass.getGenericInterfaces()[i];
                    }

                    if (supertype.isAssignableFrom(interfaces[i])) {
                        return resolveSupertype(contextClass.getGenericInterfaces()[i], interfaces[i], supertype);
                    }
                }
            }

            if (!contextClass.isInterface()) {
                Class superclass;
                // Interfaces have no superclass, so this walk is skipped for them; for classes it
                // stops at Object.
                for (; contextClass != Object.class; contextClass = superclass) {
                    superclass = contextClass.getSuperclass();
                    if (superclass == supertype) {
                        return contextClass.getGenericSuperclass();
                    }

                    if (supertype.isAssignableFrom(superclass)) {
                        return resolveSupertype(contextClass.getGenericSuperclass(), superclass, supertype);
                    }
                }
            }

            return supertype;
        }
    }

    /**
     * Erases a type to its Class: parameterized types to their raw type, generic arrays to the
     * array class of the erased component (List<String>[] gives List[].class), type variables to
     * Object, and wildcards to the erasure of their first upper bound, which is Object for ? super
     * X.
     */
    public static Class getRawClass(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;

        } else {
            if (type instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) type).getRawType();

            } else if (type instanceof GenericArrayType) {
                return Array.newInstance(getRawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();

            } else if (type instanceof TypeVariable) {
                return Object.class;

            } else if (type instanceof WildcardType) {
                return getRawClass(((WildcardType) type).getUpperBounds()[0]);

            } else {
                // null and unknown Type implementations reach Log2.argumentError; null is returned
                // only if that call comes back.
                Log2.argumentError("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + (type == null ? "null" : type.getClass().getName()));
                return null;
            }
        }
    }

    /**
     * Finds supertype as seen from context with its arguments filled in: for context
     * ArrayList<String> and supertype List, resolveSupertype gives List<E>, then resolveType
     * replaces ArrayList's E and yields List<String>. A wildcard context is first replaced by its
     * first upper bound, and each call uses a fresh memo map.
     */
    public static Type getExactSupertype(Type context, Class contextRawType, Class supertype) {
        if (context instanceof WildcardType) {
            context = ((WildcardType) context).getUpperBounds()[0];
        }

        if (supertype.isAssignableFrom(contextRawType)) {
            Type resolved = resolveSupertype(context, contextRawType, supertype);
            return resolveType(context, contextRawType, resolved, new HashMap<TypeVariable, Type>());
        } else {
            throw new IllegalArgumentException(contextRawType + " is not the same as or a subtype of " + supertype);
        }
    }

    /**
     * Compares two 4-word unsigned numbers, word 3 most significant, and returns true for x >= y,
     * equality included. XOR with Integer.MIN_VALUE maps unsigned order onto signed order:
     * 0xFFFFFFFF (-1) becomes Integer.MAX_VALUE and 1 becomes MIN_VALUE + 1, so -1 ranks above 1
     * as it must.
     */
    public static boolean isGreaterOrEqual(int[] x, int[] y) {
        int i = 3;
        while (true) {
            if (i < 0) {
                break;
            }
            int x_i = x[i] ^ Integer.MIN_VALUE;
            int y_i = y[i] ^ Integer.MIN_VALUE;
            if (x_i < y_i) {
                return false;
            }
            if (x_i > y_i) {
                return true;
            }
            --i;
        }
        return true;
    }

    /**
     * Splits a 4-word element into the four limbs multiplyFieldElements works on, starting at bits
     * 0, 59, 118 and 177: each shift pair joins the bits left over from the previous word (t0 >>>
     * 59) with the low bits of the next (t1 << 5). The first three limbs are masked to their
     * width; the last keeps everything from bit 177 up.
     */
    public static void unpackScalar(long[] x, long[] z) {
        long t0 = x[0];
        long t1 = x[1];
        long t2 = x[2];
        long t3 = x[3];
        z[0] = t0 & 576460752303423487L;
        z[1] = (t0 >>> 59 ^ t1 << 5) & 576460752303423487L;
        z[2] = (t1 >>> 54 ^ t2 << 10) & 576460752303423487L;
        z[3] = t2 >>> 49 ^ t3 << 15;
    }

    /**
     * XOR-based product of x and y, XORed into zz[zzOff] and zz[zzOff + 1] as two chunks split at
     * bit 59. y is multiplied once by each 3-bit polynomial into the table u (u[3] = y << 1 ^ y,
     * u[6] = y << 2 ^ y << 1, and so on; u[0] must already be 0), then x is consumed six bits at a
     * time with two lookups per group, and bits pushed past bit 63 are gathered in h.
     */
    public static void multiplyAccumulate(long[] u, long x, long y, long[] zz, int zzOff) {
        // u is a scratch table of the multiples of y
        u[1] = y;
        long u3 = u[3] = (u[2] = y << 1) ^ y;
        u[5] = (u[4] = y << 2) ^ y;
        u[7] = (u[6] = u3 << 1) ^ y;
        int j = (int) x;
        long g = u[j & 7];
        long l = u[j >>> 3 & 7] << 3 ^ g;
        long h = 0L;
        // k steps 54, 48, ... 6, nine groups after the first, so bits 0 to 59 of x are read and
        // bits 60 to 63 are not. Java masks a long shift count to six bits, so >>> -k shifts by 64
        // - k: at k = 54 the group's top 10 bits go to h.
        int k = 54;
        do {
            j = (int) (x >>> k);
            long g2 = u[j & 7] ^ u[j >>> 3 & 7] << 3;
            l ^= g2 << k;
            h ^= g2 >>> -k;
            k -= 6;
        } while (k > 0);
        // The low chunk holds bits 0 to 58 of l; the rest of l shifted down by 59, together with h
        // moved up by 5 (64 - 59), forms the high chunk.
        zz[zzOff] ^= 576460752303423487L & l;
        zz[zzOff + 1] ^= l >>> 59 ^ h << 5;
    }

    /**
     * Union of two JDK tests: isWhitespace covers tab, newline and other controls but excludes
     * no-break spaces such as U+00A0, which isSpaceChar accepts, so both kinds count here.
     */
    public static final boolean isWhitespaceOrSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
