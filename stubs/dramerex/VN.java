// Stand-in for a Google Mobile Ads SDK internal: a banner load's callback, mapping the loaded
// internal banner like C5 does.
package dramerex;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

import kotlin.jvm.functions.Function1;

public final class VN extends C5 {
  public VN(AdLoadCallback callback, Function1 map) {
    super(callback, map);
  }
}
