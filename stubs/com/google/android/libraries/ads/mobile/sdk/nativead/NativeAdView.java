// Stand-in for the Google Mobile Ads SDK's native ad view: a plain frame a layout can inflate, which
// keeps the asset views the app names and the ad registered on it with registerNativeAd(ad,
// mediaView).
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.nativead.NativeAd;

public class NativeAdView extends FrameLayout {
  private View headlineView;
  private View bodyView;
  private View callToActionView;
  private View iconView;
  private View priceView;
  private View starRatingView;
  private View storeView;
  private View advertiserView;
  private NativeAd nativeAd;
  private MediaView mediaView;

  public NativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setHeadlineView(View view) { headlineView = view; }

  public void setBodyView(View view) { bodyView = view; }

  public void setCallToActionView(View view) { callToActionView = view; }

  public void setIconView(View view) { iconView = view; }

  public void setPriceView(View view) { priceView = view; }

  public void setStarRatingView(View view) { starRatingView = view; }

  public void setStoreView(View view) { storeView = view; }

  public void setAdvertiserView(View view) { advertiserView = view; }

  /** Registers the ad with its media view on this view. */
  public void registerNativeAd(NativeAd ad, MediaView media) {
    // Only keeps the ad and the media view: no click or impression tracking is set up and nothing
    // is drawn into the media view, unlike the SDK, which renders the ad's media there and tracks
    // its assets.
    nativeAd = ad;
    mediaView = media;
  }
}
