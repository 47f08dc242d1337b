/*
 * A read-only view of native request settings. NativeAdRequest implements it with plain field
 * getters, except getOptions, which it returns as null.
 */
package app.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequestOptions;

import java.util.List;

public interface NativeAdRequestSpec {
    List getAssets();

    List getAdTypes();

    AdRequestOptions getOptions();

    com.google.android.libraries.ads.mobile.sdk.common.MediaPlacement getMediaOptions();

    NativeAd.ImageOrientation getMediaAspectRatio();

    boolean isVideoMuted();

    boolean isCustomClickEnabled();

    NativeAd.Direction getAdChoicesPlacement();

    boolean isAdChoicesEnabled();
}
