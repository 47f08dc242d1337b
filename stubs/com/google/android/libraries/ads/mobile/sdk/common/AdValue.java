// Stand-in for the Google Mobile Ads SDK's paid-event value; the placeholder ads are never paid.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdValue {
  private AdValue() {}
}
