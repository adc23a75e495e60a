/*
 * Adds attestation and integrity signals to a request map. The constructor takes the session token
 * and two wait limits from a SignalConfig. populateSignals reads a primary future from the map and
 * takes the attestation token, timestamp, key id, integrity token and attestation time from its
 * response. It falls back to a second future only when no integrity token was found. Every wait is
 * bounded, and the exceptions it catches leave default values in place instead of propagating.
 */
package dramerex;

import android.content.Context;
import android.os.Build;

import app.core.SignalFuture;
import app.core.TextChecks;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class SignalCollector3 {
   public final Context context;
   public final String sessionToken;
   /**
    * Upper bound, in milliseconds, on waiting for the primary attestation future.
    */
   public final long timeoutMillis;
   /**
    * Upper bound, in milliseconds, on waiting for the fallback integrity future, which is used
    * only when the primary gives no integrity token.
    */
   public final long fallbackTimeoutMillis;
   public final KeySetHolder signalSink;

   public SignalCollector3(Context context, SignalConfig config, KeySetHolder signalSink) {
      this.context = context;
      this.sessionToken = config.sessionToken();
      this.timeoutMillis = config.timeoutMillis();
      this.fallbackTimeoutMillis = config.fallbackTimeoutMillis();
      this.signalSink = signalSink;
   }

   public final void populateSignals(HashMap map) {
      TimeUnit unit = TimeUnit.MILLISECONDS;
      map.put("", this.sessionToken);
      map.put("", new Throwable());
      // If no response arrives, attestation time stays -1 and the three nullable values stay null,
      // so their keys are skipped when the map is written below.
      long attestationTime = -1L;
      String attestationToken = null;
      String integrityToken = "";
      String keyId = null;
      Long timestamp = null;
      try {
         Future future = (SignalFuture) map.get("");
         // From API 31 on, only a result that is already done is used.
         if (future != null && (Build.VERSION.SDK_INT < 31 || future.isDone())) {
            AttestationResponse response = (AttestationResponse) future.get(this.timeoutMillis, unit);
            if (response != null) {
               if (response.hasDetails()) {
                  AttestationDetails details = response.getDetails();
                  if (details.hasToken()) {
                     TokenBytes bytes = details.getToken();
                     Charset charset = StandardCharsets.ISO_8859_1;
                     if (bytes.size() == 0) {
                        attestationToken = "";
                     } else {
                        attestationToken = bytes.asText();
                     }
                  }

                  if (details.hasTimestamp()) {
                     timestamp = details.getTimestamp();
                  }

                  if (details.hasKeyId()) {
                     keyId = details.getKeyId();
                  }
               }

               // A token must be longer than one character to count; a shorter one keeps the
               // default and leads to the fallback lookup.
               if (response.getIntegrityToken().length() > 1) {
                  integrityToken = response.getIntegrityToken();
               }

               if (response.hasTime()) {
                  attestationTime = response.getTime();
               }
            }
         }
      } catch (InterruptedException e) {
         // Restores the interrupt flag so callers can still see it; the map is still filled from
         // the defaults.
         Thread.currentThread().interrupt();
      } catch (ClassCastException | ExecutionException | TimeoutException e) {
      }

      // Runs only when the primary path produced no integrity token, and a null or empty fallback
      // value is also ignored.
      if (integrityToken.equals("")) {
         try {
            Future future = (SignalFuture) map.get("");
            if (future != null) {
               String value = (String) future.get(this.fallbackTimeoutMillis, unit);
               if (!TextChecks.isNullOrEmpty(value)) {
                  integrityToken = value;
               }
            }
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
         } catch (ExecutionException | ClassCastException | TimeoutException e) {
         }
      }

      // The integrity token and the attestation time are always written; the other three keys are
      // written only when they were found.
      map.put("int", integrityToken);
      if (attestationToken != null) {
         map.put("", attestationToken);
      }

      if (timestamp != null) {
         map.put("attts", timestamp);
      }

      if (keyId != null) {
         map.put("attkid", keyId);
      }

      map.put("", attestationTime);
   }
}
