// Stand-in for a Google Mobile Ads SDK internal: describes an invalid native request.
package dramerex;

public final class InvalidRequestDescriber {
  private InvalidRequestDescriber() {}

  public static String describe(InvalidRequest invalid) {
    return invalid.reason;
  }
}
