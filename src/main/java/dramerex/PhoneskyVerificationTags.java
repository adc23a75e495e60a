/*
 * Holds one static DispatchHolder, built from a tag string once when the class loads.
 */
package dramerex;

public abstract class PhoneskyVerificationTags {
    public static final DispatchHolder TAG = new DispatchHolder("PhoneskyVerificationUtils");
}
