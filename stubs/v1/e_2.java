// Stand-in for the Google Mobile Ads SDK's rewarded ad event callback: the common ad events and b().
package v1;

public interface e_2 extends com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback {
  void b();
}
