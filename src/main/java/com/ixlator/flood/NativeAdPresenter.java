/*
 * Loads a native ad and shows it in a frame the caller passes in, unless the player has no-ads
 * status or consent forbids ad requests. displayNativeAd starts a load with the remote-config
 * native unit ID. On success the callback destroys the previously held ad, keeps the new one in
 * currentAd, inflates native_ad_view, has populateAdView fill and register it, and swaps it into
 * the frame on the UI thread. Each call starts a fresh load, so calling again replaces the shown
 * ad once the new one arrives.
 */
package com.ixlator.flood;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

import java.util.Arrays;

import app.nativead.NativeAd;
import app.nativead.NativeAdCallback;
import app.nativead.NativeAdLoader;
import app.nativead.NativeAdRequest;

public class NativeAdPresenter {
    @NonNull private final RemoteConfigManager remoteConfig;
    @NonNull private final GamePrefs gameState;
    @NonNull private final ConsentManager consentManager;

    /**
     * The ad bound to the most recent view. It is replaced only in the load callback, and
     * populateAdView reads it, so it must be set before that call.
     */
    @Nullable private NativeAd currentAd;

    /**
     * Each asset view is found by id in the inflated layout, which must contain all of them.
     * Optional assets that are null are hidden and not set on the ad view, so only filled views
     * are handed to the SDK.
     */
    private void populateAdView(NativeAdView nativeAdView) {
        // Find views in the custom layout using standard Android methods

        TextView headlineView = nativeAdView.findViewById(R.id.ad_headline);
        TextView bodyView = nativeAdView.findViewById(R.id.ad_body);
        Button callToActionView = nativeAdView.findViewById(R.id.ad_call_to_action);
        ImageView adImageView = nativeAdView.findViewById(R.id.ad_app_icon);
        TextView priceView = nativeAdView.findViewById(R.id.ad_price);
        RatingBar starRatingView = nativeAdView.findViewById(R.id.ad_stars);
        TextView storeView = nativeAdView.findViewById(R.id.ad_store); // Mapping to "store" view
        TextView advertiserView = nativeAdView.findViewById(R.id.ad_advertiser);

        // Set the native ad values into the views

        headlineView.setText(currentAd.getHeadline());
        nativeAdView.setHeadlineView(headlineView);

        // Missing text assets use INVISIBLE, which keeps their space so the rest of the layout
        // does not shift.
        if (currentAd.getBody() == null) {
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            bodyView.setText(currentAd.getBody());
            bodyView.setVisibility(View.VISIBLE);

            nativeAdView.setBodyView(bodyView);
        }

        if (currentAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setText(currentAd.getCallToAction());
            callToActionView.setVisibility(View.VISIBLE);

            nativeAdView.setCallToActionView(callToActionView);
        }

        // A missing icon uses GONE instead, which frees its space.
        if (currentAd.getIcon() == null) {
            adImageView.setVisibility(View.GONE);
        } else {
            adImageView.setImageDrawable(currentAd.getIcon().getDrawable());
            adImageView.setVisibility(View.VISIBLE);

            nativeAdView.setIconView(adImageView);
        }

        if (currentAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setText(currentAd.getPrice());
            priceView.setVisibility(View.VISIBLE);

            nativeAdView.setPriceView(priceView);
        }

        if (currentAd.getStarRating() == null) {
            starRatingView.setVisibility(View.INVISIBLE);
        } else {
            // The rating number is narrowed to float, the type RatingBar takes.
            starRatingView.setRating(currentAd.getStarRating().floatValue());
            starRatingView.setVisibility(View.VISIBLE);

            nativeAdView.setStarRatingView(starRatingView);
        }

        if (currentAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setText(currentAd.getStore());
            storeView.setVisibility(View.VISIBLE);

            nativeAdView.setStoreView(storeView);
        }

        if (currentAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            advertiserView.setText(currentAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);

            nativeAdView.setAdvertiserView(advertiserView);
        }

        // Register the ad together with its media view on the ad view.

        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        // Registration runs last, after every available asset view has been set on the ad view.
        nativeAdView.registerNativeAd(currentAd, mediaView);
    }

    /**
     * adLayout is hidden with GONE when ads are off, and is otherwise filled only when a load
     * succeeds.
     */
    public void displayNativeAd(@NonNull Activity activity, @NonNull FrameLayout adLayout) {
        // Abort loading the ad if certain conditions are met.
        if (gameState.hasNoAds() || !consentManager.canRequestAds()) {
            adLayout.setVisibility(View.GONE);
            return;
        }

        // Read on each call, so a config change applies to the next load.
        String adUnitId = remoteConfig.getNativeAdUnitId();

        // The request asks only for the NATIVE format.
        NativeAdLoader.load(
            new NativeAdRequest.Builder(adUnitId, Arrays.asList(NativeAd.NativeAdType.NATIVE))
                .build(),
            new NativeAdCallback() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                    Log.e("FloodItFishfood", "Native ad loaded.");

                    // destroy is called on the previous ad before the field points at the new one.
                    if (currentAd != null) {
                        currentAd.destroy();
                    }
                    currentAd = nativeAd;
                    // The frame is passed as parent for layout params, but with attachToRoot
                    // false. The view joins the frame only in the posted block below.
                    NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.native_ad_view, adLayout, false);
                    populateAdView(nativeAdView);

                    // The view tree is changed on the main thread. Clearing the frame first keeps
                    // a single ad view in it.
                    activity.runOnUiThread(() -> {
                        adLayout.removeAllViews();
                        adLayout.addView(nativeAdView);
                        adLayout.setVisibility(View.VISIBLE);
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // A failure is only logged. The frame and any earlier ad stay as they were.
                    Log.e("FloodItFishfood", "Native ad failed to load: " + adError);
                }
            });
    }

    /**
     * Package-private, and called from NativeAdPresenterFactory.provideNativeAdPresenter.
     */
    NativeAdPresenter(
            @NonNull RemoteConfigManager remoteConfig,
            @NonNull GamePrefs gameState,
            @NonNull ConsentManager consentManager) {
        this.remoteConfig = remoteConfig;
        this.gameState = gameState;
        this.consentManager = consentManager;
    }
}
