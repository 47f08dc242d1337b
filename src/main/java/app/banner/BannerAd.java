/*
 * Declares the public banner ad type and its static entry point. load hands the request and
 * callback to one shared BannerLoader. That loader configures a banner loader builder from the
 * request, builds an internal loader and queues a LoadBannerContinuation on the SDK scheduler.
 * Nothing is returned; the callback travels with the continuation.
 */
package app.banner;

import dramerex.AdFormat;
import dramerex.AdSdkManager;
import dramerex.BannerLoaderBuilder;
import dramerex.InternalBannerLoader;
import dramerex.LoadScheduler;
import dramerex.LoaderBuilder;
import dramerex.MobileAdsSdk;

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
    // Every call goes through the same loader instance. It keeps no per-call state, so each load
    // gets its own builder and internal loader.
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
      // The scheduler and the builder are both read from the static AdSdkManager.SDK component
      // when the method is called.
      MobileAdsSdk sdk = AdSdkManager.SDK;
      LoadScheduler scheduler = sdk.getComponent().getScheduler();
      LoaderBuilder requestFactory = sdk.getComponent().newBannerLoaderBuilder();
      // AdFormat.BANNER is set on the factory before setRequest(adRequest) creates the builder from it.
      requestFactory.setFormat(AdFormat.BANNER);
      // setRequest and setAdUnitId return the general builder type, so each result is cast back to
      // BannerLoaderBuilder before the banner-only setters are called.
      BannerLoaderBuilder builder = (BannerLoaderBuilder) requestFactory.setRequest(adRequest);
      builder = (BannerLoaderBuilder) builder.setAdUnitId(adRequest);
      builder = builder.setAdSize(adRequest);
      builder.setAdSizes(adRequest);
      builder.setFlag(false);
      InternalBannerLoader adLoader = builder.build().getLoader();
      // Loading does not start here. The continuation is queued, and adLoader.load is called with
      // the callback only when it runs.
      scheduler.schedule(
        new LoadBannerContinuation(adLoader, adLoadCallback, null)
      );
    }

    private BannerLoader(){}

    final static BannerLoader instance = new BannerLoader();
  }

  final static BannerLoader loader = BannerLoader.instance;
}
