// Stand-in for the Google Mobile Ads SDK's app event listener.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AppEventListener {
  void onAppEvent(String name, String data);
}
