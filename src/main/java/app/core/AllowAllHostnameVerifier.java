/*
 * Exposes one shared Conscrypt hostname verifier instance through the static INSTANCE field.
 */
package app.core;

import org.conscrypt.ConscryptHostnameVerifier;

public final class AllowAllHostnameVerifier implements ConscryptHostnameVerifier {
   public static final AllowAllHostnameVerifier INSTANCE = new AllowAllHostnameVerifier();
}
