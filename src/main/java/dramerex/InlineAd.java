/*
 * Immutable value holding an ad's HTML, deferred body, base URL, JSON context, config key and a
 * multi-key flag. Equality, hashing and text output are each built over all six fields.
 */
package dramerex;

import app.core.ContextHolder;
import app.core.DeferredBody;
import app.core.FileFactory;

public final class InlineAd {
  public final String html;
  public final DeferredBody bodyDeferred;
  public final String baseUrl;
  public final ContextHolder adJson;
  public final String adConfigKey;
  public final boolean hasMultiAdConfigKey;

  public InlineAd(String html, DeferredBody bodyDeferred, String baseUrl, ContextHolder adJson, String adConfigKey, boolean hasMultiAdConfigKey) {
    this.html = html;
    this.bodyDeferred = bodyDeferred;
    this.baseUrl = baseUrl;
    this.adJson = adJson;
    this.adConfigKey = adConfigKey;
    this.hasMultiAdConfigKey = hasMultiAdConfigKey;
  }

  /**
   * Fields are compared in declaration order through FileFactory.areEqual, returning false at the
   * first difference; the boolean is compared last with ==.
   */
  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof InlineAd)) {
      return false;
    }

    InlineAd that = (InlineAd) other;

    if (!FileFactory.areEqual(html, that.html)) {
      return false;
    }
    if (!FileFactory.areEqual(bodyDeferred, that.bodyDeferred)) {
      return false;
    }
    if (!FileFactory.areEqual(baseUrl, that.baseUrl)) {
      return false;
    }
    if (!FileFactory.areEqual(adJson, that.adJson)) {
      return false;
    }
    if (!FileFactory.areEqual(adConfigKey, that.adConfigKey)) {
      return false;
    }
    return hasMultiAdConfigKey == that.hasMultiAdConfigKey;
  }

  /**
   * Standard 31-multiplier fold in the same field order, with a null field counting as 0; for
   * example, an instance whose five reference fields are all null and whose flag is true hashes to
   * 1.
   */
  @Override
  public final int hashCode() {
    int result = html != null ? html.hashCode() : 0;
    result = 31 * result + (bodyDeferred != null ? bodyDeferred.hashCode() : 0);
    result = 31 * result + (baseUrl != null ? baseUrl.hashCode() : 0);
    // adJson contributes the hash of its value field rather than its own hashCode.
    result = 31 * result + (adJson != null ? adJson.value.hashCode() : 0);
    result = 31 * result + (adConfigKey != null ? adConfigKey.hashCode() : 0);
    result = 31 * result + (hasMultiAdConfigKey ? 1 : 0);
    return result;
  }

  /**
   * Concatenation prints null fields as the text null and includes html in full.
   */
  @Override
  public final String toString() {
    return "InlineAd(html=" + html + ", bodyDeferred=" + bodyDeferred + ", baseUrl=" + baseUrl +
            ", adJson=" + adJson + ", adConfigKey=" + adConfigKey +
            ", hasMultiAdConfigKey=" + hasMultiAdConfigKey + ")";
  }
}
