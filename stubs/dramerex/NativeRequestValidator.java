// Stand-in for a Google Mobile Ads SDK internal: checks a native request; one needs at least one ad
// type.
package dramerex;

import java.util.List;

public final class NativeRequestValidator {
  private NativeRequestValidator() {}

  public static ValidationResult validate(List adTypes, List assets) {
    if (adTypes.isEmpty()) {
      return new InvalidRequest("At least one native ad type must be requested.");
    }
    return ValidationResult.VALID;
  }
}
