// Stand-in for the Google Mobile Ads SDK's native media placement option.
package com.google.android.libraries.ads.mobile.sdk.common;

public enum MediaPlacement {
  TOP_RIGHT
}
