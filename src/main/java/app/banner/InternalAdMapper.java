package app.banner;

import dramerex.InternalBannerAd;
import dramerex.InternalBannerLoader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Internally maps any {@link InternalBannerAd} object to the public API
 * {@link BannerAd}.
 */
final
class InternalAdMapper
    extends Lambda
    implements Function1
{
  final InternalBannerLoader adLoader;

  InternalAdMapper(InternalBannerLoader adLoader) {
    super(1);
    this.adLoader = adLoader;
  }

  @Override
  public final Object invoke(final Object value) {
    InternalBannerAd internalBannerAd = (InternalBannerAd) value;
    Intrinsics.checkNotNullParameter(internalBannerAd, "internalBannerAd");
    // Each mapped ad gets a new BannerView that shares this mapper's loader, with its view taken
    // from adLoader.getView().
    return new BannerView(internalBannerAd, adLoader.getView(), adLoader);
  }
}
