package app.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.e_2;
import com.google.android.libraries.ads.mobile.sdk.common.v_2;

/**
 * Joins both callback interfaces so one object can be passed to setListener.
 */
public interface InterstitialAdListener extends e_2, v_2 {

}
