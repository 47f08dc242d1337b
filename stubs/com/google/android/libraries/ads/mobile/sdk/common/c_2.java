// Stand-in for the Google Mobile Ads SDK's native media placement option.
package com.google.android.libraries.ads.mobile.sdk.common;

public enum c_2 {
  TOP_RIGHT
}
