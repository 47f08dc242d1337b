// Stand-in for the Google Mobile Ads SDK's full-screen content error; the placeholder ads always show.
package com.google.android.libraries.ads.mobile.sdk.common;

/**
 * Has no code or message, unlike the Mobile Ads SDK's full-screen content error, which carries
 * both.
 */
public final class FullScreenContentError {
  private FullScreenContentError() {}
}
