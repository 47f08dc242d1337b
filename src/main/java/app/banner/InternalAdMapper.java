package app.banner;

import dramerex.UN;
import dramerex.rO;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Internally maps any {@link UN} object to the public API
 * {@link BannerAd}.
 */
final
class InternalAdMapper
    extends Lambda
    implements Function1
{
  final rO adLoader;

  InternalAdMapper(rO adLoader) {
    super(1);
    this.adLoader = adLoader;
  }

  @Override
  public final Object invoke(final Object value) {
    UN internalBannerAd = (UN) value;
    Intrinsics.checkNotNullParameter(internalBannerAd, "internalBannerAd");
    // Each mapped ad gets a new BannerView that shares this mapper's loader, with its view taken
    // from adLoader.y().
    return new BannerView(internalBannerAd, adLoader.y(), adLoader);
  }
}
