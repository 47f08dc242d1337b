// Stand-in for the Google Mobile Ads SDK's ad load callback: onAdFailedToLoad(error) on failure,
// onAdLoaded(ad) on success.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<T> {
  void onAdFailedToLoad(LoadAdError error);

  void onAdLoaded(T ad);
}
