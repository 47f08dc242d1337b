package app.banner;

import com.google.android.libraries.ads.mobile.sdk.common.v_2;

/**
 * A listener that responds to events triggered by {@link BannerAd}.
 */
public
interface BannerListener
    extends com.google.android.libraries.ads.mobile.sdk.common.e_2, v_2
{
}
