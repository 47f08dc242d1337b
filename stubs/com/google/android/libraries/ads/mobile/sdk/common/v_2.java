// Stand-in for the Google Mobile Ads SDK's app event listener.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface v_2 {
  void b(String name, String data);
}
