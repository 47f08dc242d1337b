package app.banner;

import dramerex.UN;
import dramerex.rO;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final
class BannerView
    extends app.banner.BaseBannerView
{
  @Override
  protected final UN getInternalAd() {
    // The ad is fetched from the loader on each call rather than taken from the constructor
    // argument.
    final Object internalAd = this.adLoader.v().b("The backing field has not yet been initialized.");
    return (UN) internalAd;
  }

  private final rO adLoader;
  @Override
  public void setBannerListener(BannerListener listener) {
    getInternalAd().c().D(listener);
  }

  @Override
  public void setLifecycleListener(AdLifecycleListener lifecycleListener) {
    // The lifecycle listener goes to the loader, while the banner listener goes to the internal
    // ad.
    adLoader.x(lifecycleListener);
  }

  public BannerView(UN internalBannerAd, View view, rO adLoader) {
    super(internalBannerAd, view);
    Intrinsics.checkNotNullParameter(internalBannerAd, "internalBannerAd");
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(adLoader, "adLoader");
    this.adLoader = adLoader;
  }
}
