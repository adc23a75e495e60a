// STAND-IN for the Google Mobile Ads SDK (a network service, not rebuilt): FullScreenContentCallback,
// the events of a shown full-screen ad. The stand-in never shows one, so it has no events to report.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
}
