/*
 * Receives native load results: either a LoadAdError or a loaded NativeAd.
 */
package app.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

public interface NativeAdCallback {
    void onAdFailedToLoad(LoadAdError loadAdError);

    void onNativeAdLoaded(NativeAd nativeAd);

    /**
     * The default only null-checks its argument, so overriding it is optional.
     */
    default void onCustomNativeAdLoaded(CustomNativeAd customNativeAd) {

        Intrinsics.checkNotNullParameter(customNativeAd, "customNativeAd");
    }
}
