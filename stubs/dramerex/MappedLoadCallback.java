// Stand-in for a Google Mobile Ads SDK internal: an interstitial load's callback; the loaded
// internal ad is mapped through the given function before the app's callback gets it.
package dramerex;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import kotlin.jvm.functions.Function1;

public class MappedLoadCallback {
  private final AdLoadCallback callback;
  private final Function1 map;

  public MappedLoadCallback(AdLoadCallback callback, Function1 map) {
    this.callback = callback;
    this.map = map;
  }

  void onLoaded(Object internalAd) {
    callback.onAdLoaded(map.invoke(internalAd));
  }

  void onFailed(LoadAdError error) {
    callback.onAdFailedToLoad(error);
  }
}
