// Stand-in for a Google Mobile Ads SDK internal: an invalid native request and why.
package dramerex;

public final class Uo extends fp {
  final String reason;

  Uo(String reason) {
    this.reason = reason;
  }
}
