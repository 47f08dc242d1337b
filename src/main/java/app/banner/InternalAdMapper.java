package app.banner;

import dramerex.UN;
import dramerex.rO;

import w3.l_2;

import x3.n_2;
import x3.o_2;

/**
 * Internally maps any {@link UN} object to the public API
 * {@link BannerAd}.
 */
final
class InternalAdMapper
    extends o_2
    implements l_2
{
  final rO adLoader;

  InternalAdMapper(rO adLoader) {
    super(1);
    this.adLoader = adLoader;
  }

  @Override
  public final Object k(final Object value) {
    UN internalBannerAd = (UN) value;
    n_2.f(internalBannerAd, "internalBannerAd");
    // Each mapped ad gets a new BannerView that shares this mapper's loader, with its view taken
    // from adLoader.y().
    return new BannerView(internalBannerAd, adLoader.y(), adLoader);
  }
}
