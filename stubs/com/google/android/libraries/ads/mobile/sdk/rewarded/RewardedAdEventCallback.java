// Stand-in for the Google Mobile Ads SDK's rewarded ad event callback: the common ad events and b(),
// which nothing calls.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

public interface RewardedAdEventCallback extends AdEventCallback {
  void b();
}
