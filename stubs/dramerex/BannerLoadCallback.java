// Stand-in for a Google Mobile Ads SDK internal: a banner load's callback, mapping the loaded
// internal banner like MappedLoadCallback does.
package dramerex;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

import kotlin.jvm.functions.Function1;

public final class BannerLoadCallback extends MappedLoadCallback {
  public BannerLoadCallback(AdLoadCallback callback, Function1 map) {
    super(callback, map);
  }
}
