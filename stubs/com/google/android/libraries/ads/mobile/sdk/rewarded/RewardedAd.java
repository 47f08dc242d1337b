// Stand-in for the Google Mobile Ads SDK's rewarded ad. load(request, callback) answers at once with a
// placeholder ad; show(activity, listener) reports shown, impression, the reward and dismissed.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public final class RewardedAd {
  /** The reward the ad unit gives, as set for it on the ad server; 1 unless changed. */
  public static volatile int rewardAmount = 1;

  private RewardedAdEventCallback callback;

  private RewardedAd() {}

  public static void load(AdRequest request, AdLoadCallback callback) {
    // Ignores the request and never fails: the callback hears onAdLoaded before load returns,
    // unlike the SDK, which loads over the network and may report a LoadAdError.
    callback.onAdLoaded(new RewardedAd());
  }

  public void setAdEventCallback(RewardedAdEventCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity, OnUserEarnedRewardListener listener) {
    if (callback != null) {
      callback.onAdShowedFullScreenContent();
      callback.onAdImpression();
    }
    listener.onUserEarnedReward(new RewardItem("reward", rewardAmount));
    if (callback != null) {
      callback.onAdDismissedFullScreenContent();
    }
  }
}
