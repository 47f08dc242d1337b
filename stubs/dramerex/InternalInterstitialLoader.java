// Stand-in for a Google Mobile Ads SDK internal: an interstitial loader; load(callback) answers at
// once with a placeholder interstitial.
package dramerex;

public final class InternalInterstitialLoader {
  InternalInterstitialLoader() {}

  public void load(MappedLoadCallback callback) {
    callback.onLoaded(new InternalInterstitialAd());
  }
}
