// Stand-in for a Google Mobile Ads SDK internal: the event listener of a loaded ad, set through
// setBannerListener() for a banner and setInterstitialListener() for an interstitial, and told
// what the ad reports.
package dramerex;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

import app.banner.BannerListener;
import app.interstitial.InterstitialAdListener;

public final class AdEvents {
  private volatile AdEventCallback listener;

  AdEvents() {}

  public void setBannerListener(BannerListener listener) {
    this.listener = listener;
  }

  public void setInterstitialListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  void shown() {
    AdEventCallback current = listener;
    if (current != null) {
      current.onAdShowedFullScreenContent();
    }
  }

  void impression() {
    AdEventCallback current = listener;
    if (current != null) {
      current.onAdImpression();
    }
  }

  void dismissed() {
    AdEventCallback current = listener;
    if (current != null) {
      current.onAdDismissedFullScreenContent();
    }
  }
}
