// Stand-in for a Google Mobile Ads SDK internal: describes an invalid native request.
package dramerex;

public final class To {
  private To() {}

  public static String a(Uo invalid) {
    return invalid.reason;
  }
}
