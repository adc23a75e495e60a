/*
 * Holds module names and language lists for a split install request. The no-argument constructor
 * starts with empty lists, and the copy constructor copies the other request's lists into new
 * ones.
 */
package app.core;

import java.util.ArrayList;

public final class SplitInstallRequest {

  // 0 for an empty instance, 1 for a copy
  public final int kind;
  public final ArrayList moduleNames;
  public final ArrayList languages;

  public SplitInstallRequest(SplitInstallRequest other) {
    kind = 1;
    moduleNames = new ArrayList(other.moduleNames);
    languages = new ArrayList(other.languages);
  }


  @Override
  public String toString() {
    // Only copies print their lists; kind 0 falls back to Object's default string.
    switch (kind) {
      case 1:
        return String.format(
            "SplitInstallRequest{modulesNames=%s,languages=%s}", moduleNames, languages);
      default:
        return super.toString();
    }
  }

  public SplitInstallRequest() {
    kind = 0;
    moduleNames = new ArrayList();
    languages = new ArrayList();
  }

}
