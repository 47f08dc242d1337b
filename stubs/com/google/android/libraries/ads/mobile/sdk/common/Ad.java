// Stand-in for the Google Mobile Ads SDK's Ad interface (the SDK is not served here).
package com.google.android.libraries.ads.mobile.sdk.common;

public interface Ad {
  /** Destroys the ad; the placeholder ads hold nothing to release. */
  default void destroy() {}
}
