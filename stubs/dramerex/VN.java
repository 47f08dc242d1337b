// Stand-in for a Google Mobile Ads SDK internal: a banner load's callback, mapping the loaded
// internal banner like C5 does.
package dramerex;

import com.google.android.libraries.ads.mobile.sdk.common.g_2;

import kotlin.jvm.functions.Function1;

public final class VN extends C5 {
  public VN(g_2 callback, Function1 map) {
    super(callback, map);
  }
}
