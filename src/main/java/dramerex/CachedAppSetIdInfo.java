/*
 * Pairs a pd value with a timestamp and gives the pair value semantics: equals, hashCode and
 * toString all use both fields, and equals compares them with jm0.j and u20.d.
 */
package dramerex;

import app.core.jm0;
import app.core.pd;
import app.core.u20;

public final class CachedAppSetIdInfo {
  public final pd appSetIdInfo;
  public final long timestamp;

  public CachedAppSetIdInfo(pd appSetIdInfo, long timestamp) {
    this.appSetIdInfo = appSetIdInfo;
    this.timestamp = timestamp;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof CachedAppSetIdInfo)) {
      return false;
    }
    CachedAppSetIdInfo that = (CachedAppSetIdInfo) other;
    if (!jm0.j(appSetIdInfo, that.appSetIdInfo)) {
      return false;
    }
    if (!u20.d(timestamp, that.timestamp)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // A null appSetIdInfo contributes 0, so a null appSetIdInfo with timestamp 5 hashes to 0 * 31
    // + Long.hashCode(5) = 5.
    int result;
    if (appSetIdInfo == null) {
      result = 0;
    } else {
      result = appSetIdInfo.hashCode();
    }
    int resultWithAppSetId = result * 31;
    int unused = u20.d;
    return Long.hashCode(timestamp) + resultWithAppSetId;
  }

  @Override
  public final String toString() {
    // The timestamp is formatted through u20.l rather than printed as a raw long.
    String timestampText = u20.l(timestamp);
    return "CachedAppSetIdInfo(appSetIdInfo=" + appSetIdInfo + ", timestamp=" + timestampText + ")";
  }
}
