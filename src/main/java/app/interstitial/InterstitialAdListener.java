package app.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AppEventListener;

/**
 * Combines ad event callbacks and app event listening into one listener type for interstitial ads.
 */
public interface InterstitialAdListener extends AdEventCallback, AppEventListener {

}
