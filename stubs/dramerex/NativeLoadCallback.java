// Stand-in for a Google Mobile Ads SDK internal: a native ad load's callback.
package dramerex;

import app.nativead.NativeAd;
import app.nativead.NativeAdCallback;

public final class NativeLoadCallback {
  private final NativeAdCallback callback;

  public NativeLoadCallback(NativeAdCallback callback) {
    this.callback = callback;
  }

  void onLoaded(NativeAd ad) {
    callback.onNativeAdLoaded(ad);
  }
}
