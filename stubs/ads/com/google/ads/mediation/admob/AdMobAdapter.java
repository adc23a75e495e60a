// STAND-IN for the Google Mobile Ads SDK (a network service, not rebuilt): AdMobAdapter, the AdMob
// network's adapter class, which requests name as the key of their AdMob extras (e.g. "npa").
package com.google.ads.mediation.admob;

/**
 * Empty here; the SDK's class is a full mediation adapter.
 */
public final class AdMobAdapter {
}
