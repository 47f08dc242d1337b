package app.banner;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

/**
 * A listener handed to the ad loader through {@link BannerAd#setLifecycleListener}.
 */
public
interface AdLifecycleListener {

  /**
   * BannerView passes this listener to the loader through
   * InternalBannerLoader.setLifecycleListener, not to the internal ad.
   */
  void
  onAdReady
  ();

  void
  onAdError
(LoadAdError error);
}
