// Stand-in for a Google Mobile Ads SDK internal: an interstitial load's callback; the loaded
// internal ad is mapped through the given function before the app's callback gets it.
package dramerex;

import com.google.android.libraries.ads.mobile.sdk.common.g_2;
import com.google.android.libraries.ads.mobile.sdk.common.s_2;

import kotlin.jvm.functions.Function1;

public class C5 {
  private final g_2 callback;
  private final Function1 map;

  public C5(g_2 callback, Function1 map) {
    this.callback = callback;
    this.map = map;
  }

  void onLoaded(Object internalAd) {
    callback.b(map.invoke(internalAd));
  }

  void onFailed(s_2 error) {
    callback.a(error);
  }
}
