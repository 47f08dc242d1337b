// Stand-in for a Google Mobile Ads SDK internal: an invalid native request and why.
package dramerex;

public final class InvalidRequest extends ValidationResult {
  final String reason;

  InvalidRequest(String reason) {
    this.reason = reason;
  }
}
