// Stand-in for a Google Mobile Ads SDK internal: the builder of an interstitial load.
package dramerex;

public final class InterstitialLoaderBuilder extends LoaderBuilder {
  InterstitialLoaderBuilder() {}

  public Built<InternalInterstitialLoader> build() {
    return new Built<>(new InternalInterstitialLoader());
  }
}
