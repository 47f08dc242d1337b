/*
 * Wraps an internal native ad and reads six values from the object returned by its k() method,
 * once, at construction. Only the internal ad itself is exposed, through getInternalAd.
 */
package app.nativead;

import dramerex.s8;

import android.graphics.drawable.Drawable;

import com.google.android.libraries.ads.mobile.sdk.common.z_2;

import runtime.NullChecks;

public final class NativeAdImpl implements NativeAdSource {
    private final s8 internalAd;
    private final z_2 mediaContent;
    private final boolean hasVideo;
    private final float scale;
    private Drawable mainImage;
    private final float maxWidth;
    private final float maxHeight;

    @Override
    public s8 getInternalAd() {
        return this.internalAd;
    }

    public NativeAdImpl(final s8 internalNativeAd) {
        NullChecks.checkParameter(internalNativeAd, "internalNativeAd");
        this.internalAd = internalNativeAd;
        // mainImage is the only field that is not final.
        this.mainImage = this.internalAd.k().a();
        this.scale = this.internalAd.k().b();
        this.maxWidth = this.internalAd.k().c();
        this.maxHeight = this.internalAd.k().d();
        this.mediaContent = this.internalAd.k().e();
        this.hasVideo = this.internalAd.k().f();
    }
}
