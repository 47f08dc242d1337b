/*
 * A BannerAd that routes its calls through the internal loader. The displayed ad is read back from
 * the loader on each call, lifecycle events go to the loader, and banner events go to that ad's
 * events object.
 */
package app.banner;

import dramerex.InternalBannerAd;
import dramerex.InternalBannerLoader;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final
class BannerView
    extends app.banner.BaseBannerView
{
  @Override
  protected final InternalBannerAd getInternalAd() {
    // The ad passed to the constructor is not used here. The loader's current loaded ad is
    // returned instead.
    return (InternalBannerAd) this.adLoader.getLoadedAd().get("The backing field has not yet been initialized.");
  }

  private final InternalBannerLoader adLoader;
  @Override
  public void setBannerListener(BannerListener listener) {
    getInternalAd().getEvents().setBannerListener(listener);
  }

  @Override
  public void setLifecycleListener(AdLifecycleListener lifecycleListener) {
    adLoader.setLifecycleListener(lifecycleListener);
  }

  public BannerView(InternalBannerAd internalBannerAd, View view, InternalBannerLoader adLoader) {
    super(internalBannerAd, view);
    Intrinsics.checkNotNullParameter(internalBannerAd, "internalBannerAd");
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(adLoader, "adLoader");
    this.adLoader = adLoader;
  }
}
