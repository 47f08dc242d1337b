package app.banner;

import com.google.android.libraries.ads.mobile.sdk.common.AppEventListener;

/**
 * A listener that responds to events triggered by {@link BannerAd}.
 */
public
interface BannerListener
    extends com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback, AppEventListener
{
}
