// Stand-in for the Google Mobile Ads SDK's rewarded ad. a(request, callback) answers at once with a
// placeholder ad; p(activity, listener) reports shown, impression, the reward and dismissed.
package v1;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public final class d_2 {
  /** The reward the ad unit gives, as set for it on the ad server; 1 unless changed. */
  public static volatile int rewardAmount = 1;

  private e_2 callback;

  private d_2() {}

  public static void a(AdRequest request, AdLoadCallback callback) {
    callback.onAdLoaded(new d_2());
  }

  public void e(e_2 callback) {
    this.callback = callback;
  }

  public void p(Activity activity, b_2 listener) {
    if (callback != null) {
      callback.onAdShowedFullScreenContent();
      callback.onAdImpression();
    }
    listener.a(new c_2("reward", rewardAmount));
    if (callback != null) {
      callback.onAdDismissedFullScreenContent();
    }
  }
}
