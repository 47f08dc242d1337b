// Stand-in for a Google Mobile Ads SDK internal: checks a native request; one needs at least one ad
// type.
package dramerex;

import java.util.List;

public final class iM {
  private iM() {}

  public static fp c(List adTypes, List assets) {
    if (adTypes.isEmpty()) {
      return new Uo("At least one native ad type must be requested.");
    }
    return fp.VALID;
  }
}
