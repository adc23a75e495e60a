/*
 * Decides once, in the constructor, whether to build a ServiceConnectionManager for the Play Store
 * prewarm intent. The constructor checks that com.android.vending is installed and enabled, then
 * reads its signing certificates. Each certificate is hashed with SHA-256 and encoded in Base64.
 * The connection is created only when a certificate's digest string is empty. Otherwise all
 * digests are listed in a warning and the service stays null. Every exit path sets packageName
 * from the given context.
 */
package dramerex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import app.core.Logger2;
import app.core.MapBuilder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;

public final class PlayStoreVerifier {
    public static final DispatchHolder LOGGER = new DispatchHolder("PrewarmService");
    /**
     * setPackage limits the intent to the Play Store package, so no other app resolves it.
     */
    public static final Intent PREWARM_INTENT = new Intent("com.google.android.play.core.prewarm.BIND_PREWARM_SERVICE").setPackage("com.android.vending");
    public final String packageName;
    /**
     * Null whenever a check fails; it is set to a new manager only inside the certificate loop.
     */
    public final ServiceConnectionManager service;

    public PlayStoreVerifier(Context context) {
        boolean enabled;
        Signature[] signatures;
        DispatchHolder phoneskyVerificationTags = PhoneskyVerificationTags.TAG;
        try {
            // The application info is read only for its enabled flag; if the package is missing,
            // the constructor logs a warning and leaves the service null.
            enabled = context.getPackageManager().getApplicationInfo("com.android.vending", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            phoneskyVerificationTags.logWarning("Play Store package is not found.");
            this.service = null;
            this.packageName = context.getPackageName();
            return;
        }
        if (!enabled) {
            phoneskyVerificationTags.logWarning("Play Store package is disabled.");
        }
        // The first test only logs; this second test with the same condition performs the early
        // return.
        if (!enabled) {
            this.service = null;
            this.packageName = context.getPackageName();
            return;
        }
        try {
            signatures = context.getPackageManager().getPackageInfo("com.android.vending", 64).signatures;
        } catch (PackageManager.NameNotFoundException e2) {
            phoneskyVerificationTags.logWarning("Play Store package is not found.");
            this.service = null;
            this.packageName = context.getPackageName();
            return;
        }
        // A null or empty signature array returns early, so the loop below always has at least one
        // certificate.
        if (signatures == null || signatures.length == 0) {
            phoneskyVerificationTags.logWarning("Play Store package is not signed -- possibly self-built package. Could not verify.");
            this.service = null;
            this.packageName = context.getPackageName();
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (Signature signature : signatures) {
            byte[] byteArray = signature.toByteArray();
            // str stays empty when SHA-256 is unavailable, so the failure adds an empty entry
            // instead of throwing.
            String str = "";
            try {
                MessageDigest instance = MessageDigest.getInstance("SHA-256");
                instance.update(byteArray);
                str = Base64.encodeToString(instance.digest(), 11);
            } catch (NoSuchAlgorithmException e3) {
            }
            arrayList.add(str);
            // A certificate with a non-empty digest moves on to the next one.
            if (!"".equals(str)) {
                // Here str is non-empty, so the right side of || is true and the loop continues
                // whatever Build.TAGS holds.
                if (!Build.TAGS.contains("dev-keys") && !Build.TAGS.contains("test-keys") || !"".equals(str)) {
                    continue;
                }
            }
            Object handlerCache = ServiceConnectionManager.handlerCache;
            Context applicationContext = context.getApplicationContext();
            Logger2 logger = new Logger2();
            DispatchHolder dispatchHolder = LOGGER;
            Intent intent = PREWARM_INTENT;
            // The manager is built from the application context, the shared LOGGER, PREWARM_INTENT
            // and a new Logger2.
            this.service = new ServiceConnectionManager(applicationContext, dispatchHolder, intent, logger);
            this.packageName = context.getPackageName();
            return;
        }
        // This point is reached only when no certificate led to the early return. The digests are
        // joined with ", ", so certificates A and B give "[A, B]".
        StringBuilder sb = new StringBuilder();
        Iterator it = arrayList.iterator();
        if (it.hasNext()) {
            while (true) {
                sb.append((CharSequence) it.next());
                if (!it.hasNext()) {
                    break;
                }
                sb.append((CharSequence) ", ");
            }
        }
        phoneskyVerificationTags.logWarning(MapBuilder.concat("Play Store package certs are not valid. Found these sha256 certs: [", sb.toString(), "]."));
        this.service = null;
        this.packageName = context.getPackageName();
    }
}
