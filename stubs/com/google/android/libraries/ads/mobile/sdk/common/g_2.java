// Stand-in for the Google Mobile Ads SDK's ad load callback: a(error) on failure, b(ad) on success.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface g_2<T> {
  void a(s_2 error);

  void b(T ad);
}
