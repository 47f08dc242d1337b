package app.banner;

import dramerex.AP;
import dramerex.KR;
import dramerex.fM;
import dramerex.gM;
import dramerex.rO;
import dramerex.tO;
import dramerex.vM;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public
interface BannerAd
    extends com.google.android.libraries.ads.mobile.sdk.common.Ad
{
  static
  void
  load
(final app.banner.BannerAdRequest adRequest, final com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback adLoadCallback)
  {
    // Every load goes through the single shared BannerLoader instance.
    loader.loadBanner(adRequest, adLoadCallback);
  }

  View
  createView
  (Activity activity);
  void
  setLifecycleListener
(app.banner.AdLifecycleListener lifecycleListener);
  void
  setBannerListener
(app.banner.BannerListener listener);

  final static
  class
  BannerLoader
  {
    public final
    void
    loadBanner
    (
    app.banner.BannerAdRequest adRequest,
    com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback adLoadCallback
    )
    {
      Intrinsics.checkNotNullParameter(adRequest, "adRequest");
      Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");
      Intrinsics.checkNotNullParameter(adRequest, "adRequest");
      Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");
      fM sdk = gM.a;
      vM scheduler = sdk.a().c();
      KR requestFactory = sdk.a().f();
      // AP.BANNER is set on the factory before j(adRequest) creates the builder from it.
      requestFactory.e(AP.BANNER);
      tO builder = (tO) requestFactory.j(adRequest);
      builder = (tO) builder.c(adRequest);
      builder = builder.d(adRequest);
      builder.g(adRequest);
      builder.i(false);
      rO adLoader = builder.a().c();
      // The load is handed to the scheduler as a continuation. adLoadCallback is passed along to
      // it and is not called here.
      scheduler.b(
        new LoadBannerContinuation(adLoader, adLoadCallback, null)
      );
    }

    private BannerLoader(){}

    /**
     * This is the only instance, since the constructor is private.
     */
    final static BannerLoader instance = new BannerLoader();
  }

  final static BannerLoader loader = BannerLoader.instance;
}
