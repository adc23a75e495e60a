/*
 * Holds one shared LogTag constant for tagging log output.
 */
package app.core;

public abstract class VerificationConstants {

    public static final LogTag VERIFICATION_TAG = new LogTag(14, "PhoneskyVerificationUtils");
}
