package app.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.a_2;

/** A custom-format native ad, as NativeAdCallback.onCustomNativeAdLoaded names it. */
public interface CustomNativeAd extends a_2 {
}
