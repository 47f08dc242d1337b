// Stand-in for a Google Mobile Ads SDK internal: a native ad loader; a(callback) answers at once with
// a placeholder native ad made for the request's ad unit.
package dramerex;

public final class Zg {
  private final String adUnitId;

  Zg(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void a(v8 callback) {
    callback.onLoaded(new PlaceholderNativeAd(adUnitId));
  }
}
