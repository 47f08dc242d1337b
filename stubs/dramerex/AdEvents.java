// Stand-in for a Google Mobile Ads SDK internal: the event listener of a loaded ad, set through D()
// for a banner and E() for an interstitial, and told what the ad reports.
package dramerex;

import com.google.android.libraries.ads.mobile.sdk.common.e_2;

import app.banner.BannerListener;
import app.interstitial.InterstitialAdListener;

public final class AdEvents {
  private volatile e_2 listener;

  AdEvents() {}

  public void D(BannerListener listener) {
    this.listener = listener;
  }

  public void E(InterstitialAdListener listener) {
    this.listener = listener;
  }

  void shown() {
    e_2 current = listener;
    if (current != null) {
      current.c();
    }
  }

  void impression() {
    e_2 current = listener;
    if (current != null) {
      current.g();
    }
  }

  void dismissed() {
    e_2 current = listener;
    if (current != null) {
      current.f();
    }
  }
}
