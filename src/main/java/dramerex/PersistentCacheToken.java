/*
 * Value key made of a filename, an AdFormat2 and an ad request string, all required to be non-null
 * by the constructor's getClass() checks. equals, hashCode and toString all cover exactly these
 * three fields.
 */
package dramerex;

import app.core.FileFactory;
import app.core.MapBuilder;

public final class PersistentCacheToken {
  public final String filename;
  public final AdFormat2 adFormat;
  public final String adRequest;

  public PersistentCacheToken(String filename, AdFormat2 adFormat, String adRequest) {
    filename.getClass();
    adFormat.getClass();
    adRequest.getClass();
    this.filename = filename;
    this.adFormat = adFormat;
    this.adRequest = adRequest;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof PersistentCacheToken)) {
      return false;
    }
    PersistentCacheToken persistentCacheToken = (PersistentCacheToken) obj;
    if (!FileFactory.areEqual(this.filename, persistentCacheToken.filename)) {
      return false;
    }
    // adFormat is compared by reference, while the two strings go through FileFactory.areEqual.
    if (this.adFormat != persistentCacheToken.adFormat) {
      return false;
    }
    return FileFactory.areEqual(this.adRequest, persistentCacheToken.adRequest);
  }

  @Override
  public final int hashCode() {
    // Combines the field hash codes as (filename*31 + adFormat)*31 + adRequest; hashes of 1, 2 and
    // 3 give (31 + 2)*31 + 3 = 1026.
    return this.adRequest.hashCode()
        + ((this.adFormat.hashCode() + (this.filename.hashCode() * 31)) * 31);
  }

  @Override
  public final String toString() {
    return MapBuilder.appendClosing(
        new StringBuilder("PersistentCacheToken(filename=")
            .append(this.filename)
            .append(", adFormat=")
            .append(this.adFormat)
            .append(", adRequest="),
        this.adRequest,
        ")");
  }
}
