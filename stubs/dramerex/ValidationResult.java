// Stand-in for a Google Mobile Ads SDK internal: the result of checking a native request's ad types
// and assets; InvalidRequest when the request is invalid.
package dramerex;

public abstract class ValidationResult {
  static final ValidationResult VALID = new ValidationResult() {};

  ValidationResult() {}
}
