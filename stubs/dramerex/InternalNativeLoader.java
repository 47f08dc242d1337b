// Stand-in for a Google Mobile Ads SDK internal: a native ad loader; load(callback) answers at once
// with a placeholder native ad made for the request's ad unit.
package dramerex;

public final class InternalNativeLoader {
  private final String adUnitId;

  InternalNativeLoader(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void load(NativeLoadCallback callback) {
    callback.onLoaded(new PlaceholderNativeAd(adUnitId));
  }
}
