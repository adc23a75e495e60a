/*
 * Backs two roles, chosen by constructor. The CryptoPurpose and copying constructors set up a
 * 4-byte word buffer for a streaming digest: writeByte and update buffer the input and hand each
 * complete word to the subclass's processBlock, and finish pads it and passes the bit length to
 * processLength and finishBlock. The String constructor instead stamps the start time through
 * markStart and keeps a ViewReference, which startSessionWithData uses to send a JSON description
 * of the device, app and session to a WebView. The methods of each role cast buffer to that role's
 * type, so calling them on an instance built for the other role throws ClassCastException.
 */
package app.core;

import android.os.Build;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DigestBase implements MessageDigester, ExtendedDigester {
    // Either the digest word buffer or a reference to the ad session's WebView.
    public Object buffer;
    /**
     * In the digest role this counts the bytes fed in, not bits, and finish shifts it into bits.
     * In the session role markStart stores System.nanoTime() here.
     */
    public long bitCount;
    public final Object source;
    /**
     * Next free index in the word buffer, 0 to 3 between calls; 0 means no partial word is
     * pending.
     */
    public int bufferOffset;

    public DigestBase(CryptoPurpose algorithm) {
        this.buffer = new byte[4];
        this.source = algorithm;
        this.bufferOffset = 0;
    }

    public DigestBase(DigestBase sourceDigest) {
        this.buffer = new byte[4];
        this.source = (CryptoPurpose) sourceDigest.source;
        // Copies the other digest's pending bytes and counters, so both continue from the same
        // state.
        copyFrom(sourceDigest);
    }

    public DigestBase(String bufferToken) {
        this.markStart();
        this.source = bufferToken;
        this.buffer = new ViewReference(null);
    }

    /**
     * Produces one entry per verification script, each with the NATIVE execution environment and
     * version 1.0, so two scripts give two entries. The getClass call throws NullPointerException
     * for a null script.
     */
    public static JSONArray buildVersions(ArrayList verificationScripts) throws JSONException {
        JSONArray versions = new JSONArray();
        for (Object obj : verificationScripts) {
            ((dramerex.lm0) (VerificationResource) obj).getClass();
            for (String str : Collections.singletonList("1.0")) {
                JSONObject entry = new JSONObject();
                entry.put("mechanism", "");
                entry.put("executionEnvironment", "NATIVE");
                entry.put("version", str);
                versions.put(entry);
            }
        }
        return versions;
    }

    public void startSession(dramerex.m6 rawAdData, SessionContext codeBlockIndentation) {
        // Starts the session without dump options.
        startSessionWithData(rawAdData, codeBlockIndentation, null);
    }

    public void startSessionWithData(dramerex.m6 rawAdData, SessionContext codeBlockIndentation, JSONObject dumpOptions) {
        String adLocationKey = rawAdData.g;

        // deviceProps becomes the session description: environment, session type, device info,
        // category, supported identifiers, partner info, app info and, when set, the content URL
        // and custom reference data.
        JSONObject deviceProps = new JSONObject();
        dramerex.c72.a(deviceProps, "environment", "app");
        dramerex.l6 sessionMode = (dramerex.l6) codeBlockIndentation.sessionType;
        dramerex.c72.a(deviceProps, "adSessionType", sessionMode);

        JSONObject hardwareSpecs = new JSONObject();
        // The device type joins manufacturer and model with "; ", and the OS version is the SDK
        // level as text.
        dramerex.c72.a(hardwareSpecs, "deviceType", Build.MANUFACTURER + "; " + Build.MODEL);
        dramerex.c72.a(hardwareSpecs, "osVersion", Integer.toString(Build.VERSION.SDK_INT));
        dramerex.c72.a(hardwareSpecs, "", "Android");
        dramerex.c72.a(deviceProps, "deviceInfo", hardwareSpecs);

        int categoryCode = dramerex.xv.a();
        String categoryLabel;
        // Only codes 1 to 3 map to a category label; any other code throws NullPointerException
        // through throw null.
        switch (categoryCode) {
            case 1:
                categoryLabel = "";
                break;
            case 2:
                categoryLabel = "mobile";
                break;
            case 3:
                categoryLabel = "other";
                break;
            default:
                throw null;
        }
        dramerex.c72.a(deviceProps, "deviceCategory", categoryLabel);

        JSONArray trackingCapabilities = new JSONArray();
        trackingCapabilities.put("clid");
        trackingCapabilities.put("vlid");
        dramerex.c72.a(deviceProps, "supports", trackingCapabilities);

        JSONObject partnerSpecs = new JSONObject();
        dramerex.ii updatedPolicy = (dramerex.ii) codeBlockIndentation.partner;
        dramerex.c72.a(partnerSpecs, "partnerName", (String) updatedPolicy.a);
        dramerex.c72.a(partnerSpecs, "partnerVersion", (String) updatedPolicy.b);
        dramerex.c72.a(deviceProps, "omidNativeInfo", partnerSpecs);

        JSONObject appProps = new JSONObject();
        dramerex.c72.a(appProps, "libraryVersion", "1.6.9-google_20260729");
        dramerex.c72.a(appProps, "appId", dramerex.ib1.b.a.getApplicationContext().getPackageName());
        dramerex.c72.a(deviceProps, "app", appProps);

        String contentId = (String) codeBlockIndentation.contentUrl;
        // Optional fields are added only when present, so absent values leave their keys out.
        if (contentId != null) {
            dramerex.c72.a(deviceProps, "contentUrl", contentId);
        }

        String customReferenceData = (String) codeBlockIndentation.customReferenceData;
        if (customReferenceData != null) {
            dramerex.c72.a(deviceProps, "customReferenceData", customReferenceData);
        }

        JSONObject contextData = new JSONObject();
        Iterator iterator = Collections.unmodifiableList((ArrayList) codeBlockIndentation.resources).iterator();

        // Any resource in the context ends the call after Logger2.reportUnexpected, so the session
        // reaches the WebView only when the resource list is empty.
        if (iterator.hasNext()) {
            Object item = iterator.next();
            item.getClass();
            Logger2.reportUnexpected();
            return;
        }

        ViewReference webViewHolder = (ViewReference) this.buffer;
        // The WebView is read from the reference each time a session starts.
        WebView webView = (WebView) webViewHolder.get();
        dramerex.d62.a.a(webView, "startSession", adLocationKey, deviceProps, contextData, dumpOptions);
    }

    public void markStart() {
        this.bitCount = System.nanoTime();
        this.bufferOffset = 1;
    }

    /**
     * Session role only; buffer must hold a ViewReference.
     */
    public void clearBuffer() {
        ((ViewReference) this.buffer).clear();
    }

    public void onFlush() {
    }

    @Override
    public void writeByte(byte value) {
        byte[] byteBuffer = (byte[]) this.buffer;
        // Stores the byte. When the fourth byte fills the word, processBlock gets the whole buffer
        // from index 0 and the offset returns to 0.
        byteBuffer[this.bufferOffset++] = value;

        if (this.bufferOffset == byteBuffer.length) {
            int chunkSize = 0;
            processBlock(chunkSize, byteBuffer);
            this.bufferOffset = 0;
        }

        // Counts each byte once, in step with update, which adds its whole length.
        this.bitCount += 1;
    }

    @Override
    public int getBlockSize() {
        return 64;
    }

    public void copyFrom(DigestBase otherBase) {
        // Both instances must be in the digest role with byte buffers, and this buffer must be at
        // least as long as the other's.
        byte[] sourceBuffer = (byte[]) otherBase.buffer;
        byte[] targetBuffer = (byte[]) this.buffer;
        System.arraycopy(sourceBuffer, 0, targetBuffer, 0, sourceBuffer.length);

        this.bufferOffset = otherBase.bufferOffset;
        this.bitCount = otherBase.bitCount;
    }

    public void finish() {
        // Converted to bits before padding, so padding bytes are not counted: 10 bytes give 80.
        long totalBits = this.bitCount << 3;
        byte paddingByte = Byte.MIN_VALUE;

        // Writes 0x80 and then zeros until the word is complete. With offset 2 this writes 0x80
        // and one 0, processes the word and stops. With offset 0 it writes a full padding word of
        // 0x80 and three zeros.
        do {
            this.writeByte(paddingByte);
            paddingByte = 0;
        } while (this.bufferOffset != 0);

        this.processLength(totalBits);
        this.finishBlock();
    }

    public abstract void finishBlock();

    public abstract void processLength(long bitLength);

    /**
     * Receives the start index of one 4-byte word in currentBlockData: 0 for the internal buffer,
     * or a position in the caller's input when update processes words in place.
     */
    public abstract void processBlock(int processedBlockCount, byte[] currentBlockData);

    @Override
    public void reset() {
        this.bitCount = 0;
        this.bufferOffset = 0;

        // Zeroes the pending bytes as well as the counters, so a reused instance starts from an
        // empty word.
        for (int index = 0; index < ((byte[]) this.buffer).length; index++) {
            ((byte[]) this.buffer)[index] = 0;
        }
    }

    @Override
    public void update(byte[] input, int offset, int length) {
        // A negative length is treated as 0, so nothing is read.
        int saturatedLength = Math.max(0, length);
        int inputUpdateIndex = 0;

        int offsetVar = 0;

        // First tops up a pending partial word; if the input runs out first, the later loops find
        // nothing left.
        if (this.bufferOffset != 0) {
            while (inputUpdateIndex < saturatedLength) {
                ((byte[]) this.buffer)[this.bufferOffset++] = input[inputUpdateIndex + offset];
                if (this.bufferOffset == 4) {
                    this.processBlock(0, (byte[]) this.buffer);
                    this.bufferOffset = 0;
                    inputUpdateIndex++;

                    break;
                }

                inputUpdateIndex++;
            }
        }

        offsetVar = inputUpdateIndex;

        // Whole words are then processed straight from the input while at least four bytes remain.
        // With one byte pending and length 10, three bytes complete the buffered word, the word at
        // index 3 is processed in place, and bytes 7 to 9 are buffered, leaving bufferOffset at 3.
        int limit = saturatedLength - 3;

        while (offsetVar < limit) {
            this.processBlock(offsetVar + offset, input);
            offsetVar = offsetVar + 4;
        }

        // Leftover bytes, fewer than four, wait in the buffer for the next call.
        for (int i = offsetVar; i < saturatedLength; i = i + 1) {
            ((byte[]) this.buffer)[this.bufferOffset++] = input[i + offset];
        }

        // Adds the whole length once, including bytes that only reached the buffer.
        this.bitCount = this.bitCount + saturatedLength;
    }
}
