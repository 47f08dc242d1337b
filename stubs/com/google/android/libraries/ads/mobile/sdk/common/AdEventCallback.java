// Stand-in for the Google Mobile Ads SDK's ad event callback (clicked, shown, failed to show, paid,
// dismissed, impression).
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdEventCallback {
  void onAdClicked();

  void onAdShowedFullScreenContent();

  void onAdFailedToShowFullScreenContent(FullScreenContentError error);

  void onAdPaid(AdValue value);

  void onAdDismissedFullScreenContent();

  void onAdImpression();
}
