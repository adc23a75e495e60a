/*
 * Builds a Base64 string from an AdSignals message and returns it. The message holds the app set
 * ID, package name, current time, seconds elapsed since startTime, an optional signing-certificate
 * hash and the app version code. The serialised message is passed through dataStore.wrap, and the
 * resulting PayloadEnvelope is marked and given an encoding value. The envelope is then serialised
 * and Base64-encoded. dataStore must be initialised before wrap runs, which buildPayload ensures
 * itself.
 */
package dramerex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import app.core.Base64Codec;
import app.core.EnumMapper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class AppPayloadBuilder {
  public final Context context;
  public final SessionHelper timeSource;
  public final Digester dataStore;
  public final String appSetId;
  public final boolean includeSignature;

  /**
   * Both config values are read once here, so a later change in SdkFlags does not reach an
   * existing builder.
   */
  public AppPayloadBuilder(Context context, SessionHelper timeSource, Digester dataStore, SdkFlags config) {
    this.context = context;
    this.timeSource = timeSource;
    this.dataStore = dataStore;
    this.appSetId = config.getAppSetId();
    this.includeSignature = config.isSignatureEnabled();
  }

  public final String buildPayload(long startTime) {
    au0 builder = AdSignals.newBuilder();

    builder.b();
    ((AdSignals) builder.b).setAppSetId(appSetId);
    builder.b();
    ((AdSignals) builder.b).setDefaults();
    builder.b();
    ((AdSignals) builder.b).setPackageName(context.getPackageName());

    // Whole seconds, truncated by integer division, stored together with bit 4 of the message's
    // bit field.
    long nowSeconds = System.currentTimeMillis() / 1000L;
    builder.b();
    AdSignals adSignals = (AdSignals) builder.b;
    int currentBits = AdSignals.getBitField(adSignals);
    AdSignals.setBitField(adSignals, currentBits | 4);
    AdSignals.setTimestamp(adSignals, nowSeconds);

    // Integer division truncates: a startTime 5,999 ms before now gives 5, and a startTime in the
    // future gives a negative value.
    long durationSeconds = (System.currentTimeMillis() - startTime) / 1000L;

    builder.b();
    adSignals = (AdSignals) builder.b;
    currentBits = AdSignals.getBitField(adSignals);
    AdSignals.setBitField(adSignals, currentBits | 32);
    AdSignals.setElapsedTime(adSignals, durationSeconds);

    if (includeSignature) {
      // "E" is kept whenever there is no signature or when anything in the lookup or hashing
      // throws, because the exception is swallowed and the payload is still built.
      String signature = "E";

      try {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo =
            packageManager.getPackageInfo(
                context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature[] signatures = packageInfo.signatures;

        if (signatures != null && signatures.length > 0) {
          // Only the first signature is hashed, and each byte becomes two lower-case hex digits,
          // so 0x0A gives "0a" and the 20-byte digest gives 40 characters.
          byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
          StringBuilder sb = new StringBuilder();
          for (byte b : digest) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
              sb.append('0');
            }
            sb.append(hex);
          }
          // 11 = URL_SAFE | NO_PADDING | NO_WRAP
          signature = Base64.encodeToString(
              sb.toString().getBytes(StandardCharsets.UTF_8), 11);
        } else {
          signature = "E";
        }
      } catch (Exception ignored) {
      }
      builder.b();
      ((AdSignals) builder.b).setSignatureHash(
          signature);
    }

    // versionCode is an int widened to long; if the package is not found, -1 is stored instead,
    // with the same bit 16 set, so the field is always present.
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      long version = (long) packageInfo.versionCode;

      builder.b();
      adSignals = (AdSignals) builder.b;
      currentBits = AdSignals.getBitField(adSignals);
      AdSignals.setBitField(adSignals, currentBits | 16);
      AdSignals.setVersionCode(adSignals, version);
    } catch (PackageManager.NameNotFoundException e) {
      builder.b();
      adSignals = (AdSignals) builder.b;
      currentBits = AdSignals.getBitField(adSignals);
      AdSignals.setBitField(adSignals, currentBits | 16);

      AdSignals.setVersionCode(adSignals, -1L);
    }

    boolean initialized;
    Digester localDataStore = dataStore;

    // The flag is read under the dataStore lock, and initialize is only called when it was false.
    synchronized (localDataStore) {
      initialized = localDataStore.initialized;
    }
    if (!initialized) {
      dataStore.initialize();
    }
    au0 egRequest =
        dataStore.wrap(null, ((AdSignals) builder.a()).a());

    egRequest.b();
    PayloadEnvelope request = (PayloadEnvelope) egRequest.b;
    request.getClass();
    PayloadEnvelope.markEncoded(request);

    // Bit 2 is set after markEncoded and bit 4 after setEncoding, each on the envelope's own bit
    // field.
    int oldFlags = PayloadEnvelope.getBitField(request);
    PayloadEnvelope.setBitField(request, oldFlags | 2);

    egRequest.b();
    request = (PayloadEnvelope) egRequest.b;
    request.getClass();
    PayloadEnvelope.setEncoding(request, EnumMapper.fromValue(2));

    oldFlags = PayloadEnvelope.getBitField(request);
    PayloadEnvelope.setBitField(request, oldFlags | 4);

    byte[] finalBytes = ((PayloadEnvelope) egRequest.a()).a();
    return Base64Codec.getInstance(true).encode(finalBytes);
  }
}
