package app.nativead;

/** A custom-format native ad, as NativeAdCallback.onCustomNativeAdLoaded names it. */
public interface CustomNativeAd {
}
