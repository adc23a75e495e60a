/*
 * readFile and writeFile each open a tracing span, build an ag2 result (SuccessResult,
 * MessageError or ExceptionError), pass results that are ResultWithCode to SdkLog.logResult and
 * then close the span. Both resolve names through resolveFile and share the isDirPathCreated flag
 * with listCachedFiles, so only the first call that finds the directory present pays for the
 * exists() check. writeFile returns the MD5 of what it wrote, which a later readFile can take as
 * its checksum argument. Throwables escaping the body are recorded on the span, wrapped or passed
 * through by type, and rethrown unchecked through sneakyThrow.
 */
package dramerex;

import android.content.Context;

import app.core.ag2;
import app.core.at1;
import app.core.bd3;
import app.core.em3;
import app.core.hk2;
import app.core.jm0;
import app.core.ke;
import app.core.o60;
import app.core.sz1;
import app.core.uo;
import app.core.wv1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;

// Disk cache for ad responses in the app's cache directory. Files are named by a
// caller-supplied key and, when a checksum is given, verified against its MD5 hex
// digest before being returned to callers.
public final class AdResponseCache {
    /**
     * Once set true, every method skips the exists() check for good. Deleting the directory
     * afterwards therefore goes unnoticed: reads report "File not found" and writes fail while
     * opening the temp file.
     */
    public volatile boolean isDirPathCreated;
    public final File cacheDir;

    public AdResponseCache(Context context) {
        context.getClass();
        // The constructor does not touch the file system. The directory is created only on demand
        // by writeFile, never by reads.
        this.cacheDir = new File(context.getCacheDir(), "gma_ad_responses");
    }

    /**
     * Encodes the string with charset uo.a, hashes it with MD5 and renders the 16 digest bytes as
     * two lowercase hex digits each, so a successful result is always 32 characters long. Any
     * exception is logged at level 4 and turned into a null return.
     */
    public static String md5Hex(String str) {
        str.getClass();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = str.getBytes(uo.a);
            bytes.getClass();
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // For a Byte argument, %x formats a negative value as value plus 256. So byte -1
                // becomes "ff" and byte 10 becomes "0a". Arrays.copyOf only builds the one-element
                // varargs array.
                sb.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
            }
            return sb.toString();
        } catch (Exception e) {
            SdkLog.log(4, "Failed to calculate checksum", e);
            return null;
        }
    }

    // Returns null when the name cannot be resolved or points outside the cache directory.
    public final File resolveFile(String name) {
        File file = new File(this.cacheDir, name);
        try {
            // Canonical paths resolve "." and ".." segments, so a name such as "../x"
            // canonicalizes to a path above cacheDir. The check then compares the two canonical
            // strings rather than the raw name.
            String canonicalPath = file.getCanonicalPath();
            canonicalPath.getClass();
            String canonicalPath2 = this.cacheDir.getCanonicalPath();
            canonicalPath2.getClass();
            // The file object is returned only when at1.h0 accepts the pair of canonical paths.
            // Otherwise the name is logged at level 6 and null is returned.
            if (at1.h0(canonicalPath, canonicalPath2, false)) {
                return file;
            }
            SdkLog.log(6, "Path traversal detected: " + name, (Throwable) null);
            return null;
        } catch (IOException e) {
            SdkLog.log(4, "Failed to resolve canonical path for " + name, e);
            return null;
        }
    }

    /**
     * Checks run in a fixed order: the directory exists, the name resolves, the file exists, the
     * content reads, and the checksum matches if one was given. The first failing check decides
     * the message. Logical failures carry code 1, while a read exception becomes an
     * ExceptionError.
     */
    public final ag2 readFile(String filename, String checksum) {
        try {
            CuiName cuiName = CuiName.CUI_NAME_PERSISTENT_CACHE_FILE_READ;
            WeakHashMap spans = Tracing.spans;
            AdLoadErrorHandler trace = Tracing.startSpan(cuiName, o60.a, true);
            ag2 result;
            try {
                read: {
                    // A missing directory is reported as an error here rather than created, so
                    // reading never creates the cache directory.
                    if (!isDirPathCreated) {
                        isDirPathCreated = this.cacheDir.exists();
                        if (!isDirPathCreated) {
                            result = new MessageError(1, "Cache directory not found");
                            break read;
                        }
                    }
                    File file = resolveFile(filename);
                    if (file == null) {
                        result = new MessageError(1, "Invalid filename");
                    } else if (!file.exists()) {
                        result = new MessageError(1, "File not found");
                    } else {
                        try {
                            String content = bd3.B(file);
                            // A null checksum skips verification completely. Otherwise the content
                            // as read back is hashed again and compared through jm0.j.
                            if (checksum != null && !jm0.j(md5Hex(content), checksum)) {
                                result = new MessageError(1, "Checksum mismatch for file");
                            } else {
                                result = new SuccessResult(content);
                            }
                        } catch (Exception e) {
                            result = new ExceptionError(e, 0, "Failed to read file", 2);
                        }
                    }
                }
                // Only results that are ResultWithCode are logged; writeFile treats this type as a
                // failed directory step.
                if (result instanceof ResultWithCode) {
                    SdkLog.logResult((ResultWithCode) result, false);
                }
            } catch (Throwable e) {
                // Records the failure on the trace, rethrows it wrapped and closes the trace.
                try {
                    trace.recordError(e);
                    // hk2 is rethrown as is, before it is recorded as a failure. wv1 and
                    // CancellationException are recorded as errors but not failures, then wrapped
                    // in their own wrapper types. FatalException passes through unwrapped, and
                    // anything else is wrapped in WrappedThrowableException.
                    if (e instanceof hk2) {
                        throw e;
                    }
                    if (!(e instanceof wv1) && !(e instanceof CancellationException)) {
                        trace.recordFailure(e);
                    }
                    if (e instanceof wv1) {
                        throw new CancellationWrapper2((wv1) e);
                    }
                    if (e instanceof CancellationException) {
                        throw new CancellationWrapper((CancellationException) e);
                    }
                    if (e instanceof FatalException) {
                        throw e;
                    }
                    throw new WrappedThrowableException(e);
                } catch (Throwable closeCause) {
                    // Rethrows what the block above threw, while em3.d closes the span with that
                    // throwable as the cause. So the span is also closed on the failure path.
                    try {
                        throw closeCause;
                    } finally {
                        em3.d(trace, closeCause);
                    }
                }
            }
            // Normal-path close. Together with em3.d in the catch, each path closes the span once.
            trace.close();
            return result;
        } catch (Throwable thrown) {
            // Rethrows checked throwables from the body without readFile having to declare them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns o60.a when the directory does not exist or when listFiles returns null, which it
     * does on an I/O error or when the path is not a directory. Otherwise it returns the File
     * array converted by ke.d0.
     */
    public final List listCachedFiles() {
        List empty = o60.a;
        if (!isDirPathCreated) {
            isDirPathCreated = this.cacheDir.exists();
            if (!isDirPathCreated) {
                return empty;
            }
        }
        File[] files = this.cacheDir.listFiles();
        return files != null ? ke.d0(files) : empty;
    }

    // Writes to a temporary file first and renames it over the target.
    public final ag2 writeFile(String filename, String content) throws WrappedThrowableException {
        try {
            // sz1.a is the payload of a successful directory step; only the type of the step's
            // result is looked at afterwards.
            sz1 unit = sz1.a;
            content.getClass();
            CuiName cuiName = CuiName.CUI_NAME_PERSISTENT_CACHE_FILE_WRITE;
            WeakHashMap spans = Tracing.spans;
            AdLoadErrorHandler trace = Tracing.startSpan(cuiName, o60.a, true);
            ag2 result;
            try {
                write: {
                    Object dirResult;
                    ensureDir: {
                        // Checks exists() and creates the directory with mkdirs() only if it is
                        // missing. The flag is set true only once one of them has succeeded, so a
                        // failed creation is tried again on the next write.
                        if (isDirPathCreated) {
                            dirResult = new SuccessResult(unit);
                        } else {
                            if (!isDirPathCreated) {
                                isDirPathCreated = this.cacheDir.exists();
                                if (!isDirPathCreated && !this.cacheDir.mkdirs()) {
                                    dirResult = new MessageError(1, "Failed to create cache directory");
                                    break ensureDir;
                                }
                            }
                            isDirPathCreated = true;
                            dirResult = new SuccessResult(unit);
                        }
                    }
                    if (dirResult instanceof ResultWithCode) {
                        result = (ResultWithCode) dirResult;
                        break write;
                    }
                    // The checksum is computed before any file I/O, so a hashing failure leaves
                    // the disk untouched. On success it becomes the SuccessResult payload.
                    String checksum = md5Hex(content);
                    if (checksum == null) {
                        result = new MessageError(1, "Failed to calculate checksum");
                        break write;
                    }
                    // The ".tmp" name and the target name are each checked by resolveFile on their
                    // own. If either falls outside the directory, nothing is written.
                    File tempFile = resolveFile(filename.concat(".tmp"));
                    if (tempFile == null) {
                        result = new MessageError(1, "Invalid filename");
                        break write;
                    }
                    File targetFile = resolveFile(filename);
                    if (targetFile == null) {
                        result = new MessageError(1, "Invalid filename");
                        break write;
                    }
                    try {
                        FileOutputStream stream = new FileOutputStream(tempFile);
                        try {
                            byte[] bytes = content.getBytes(uo.a);
                            bytes.getClass();
                            stream.write(bytes);
                        } catch (Throwable e) {
                            em3.d(stream, e);
                            throw e;
                        }
                        stream.close();
                        // Writing the temp file first means a failure while writing leaves any
                        // existing target untouched. A failed rename deletes the temp file so no
                        // ".tmp" copy is left behind.
                        if (!tempFile.renameTo(targetFile)) {
                            tempFile.delete();
                            result = new MessageError(1, "Failed to rename temp file");
                        } else {
                            result = new SuccessResult(checksum);
                        }
                    } catch (IOException e) {
                        // This covers an IOException from opening, writing or closing the stream.
                        // Throwables of other types skip this deletion and go to the outer catch.
                        tempFile.delete();
                        result = new ExceptionError(e, 0, "Failed to write to temp file", 2);
                    }
                }
                if (result instanceof ResultWithCode) {
                    SdkLog.logResult((ResultWithCode) result, false);
                }
            } catch (Throwable e) {
                // Records the failure on the trace, rethrows it wrapped and closes the trace.
                try {
                    trace.recordError(e);
                    if (e instanceof hk2) {
                        throw e;
                    }
                    if (!(e instanceof wv1) && !(e instanceof CancellationException)) {
                        trace.recordFailure(e);
                    }
                    if (e instanceof wv1) {
                        throw new CancellationWrapper2((wv1) e);
                    }
                    if (e instanceof CancellationException) {
                        throw new CancellationWrapper((CancellationException) e);
                    }
                    if (e instanceof FatalException) {
                        throw e;
                    }
                    throw new WrappedThrowableException(e);
                } catch (Throwable closeCause) {
                    try {
                        throw closeCause;
                    } finally {
                        em3.d(trace, closeCause);
                    }
                }
            }
            trace.close();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast erases to Throwable, so the compiler sees no checked exception. The
     * declared return type lets callers write "throw sneakyThrow(e)" to end a path, even though
     * the method always throws.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
