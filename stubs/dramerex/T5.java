// Stand-in for a Google Mobile Ads SDK internal: an interstitial loader; a(callback) answers at once
// with a placeholder interstitial.
package dramerex;

public final class T5 {
  T5() {}

  public void a(C5 callback) {
    callback.onLoaded(new B5());
  }
}
