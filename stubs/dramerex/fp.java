// Stand-in for a Google Mobile Ads SDK internal: the result of checking a native request's ad types
// and assets; Uo when the request is invalid.
package dramerex;

public abstract class fp {
  static final fp VALID = new fp() {};

  fp() {}
}
