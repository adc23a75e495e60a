/*
 * Three levels of ANR state: none, early and full.
 */
package dramerex;

public enum AnrLevel {
    NO_ANR,
    EARLY_ANR,
    FULL_ANR
}
