package app.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;

/**
 * Adds nothing to AdEventCallback; it serves as the native-ad listener type.
 */
public interface NativeAdListener extends AdEventCallback {
}
