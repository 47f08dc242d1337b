/*
 * Loads an adaptive-width banner ad and shows it in a screen's ad frame, unless the player has
 * no-ads status or consent does not allow ad requests. displayBanner checks those conditions and
 * whether the frame is empty. loadBanner measures the screen and requests an ad with the
 * remote-config unit ID. The load callback hands the ad to configureBanner, which registers
 * logging listeners and then posts attachBanner to the UI thread. Ad events and load failures are
 * only logged, and a failed load leaves the frame as it was.
 */
package com.ixlator.flood;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import app.banner.AdLifecycleListener;
import app.banner.AdSize;
import app.banner.BannerAd;
import app.banner.BannerAdRequest;
import app.banner.BannerListener;

public class BannerAdPresenter {
    /**
     * Supplies the banner unit ID, which is read again on every load.
     */
    @NonNull private final RemoteConfigManager remoteConfig;

    /**
     * Checked for no-ads status before each load attempt.
     */
    @NonNull private final GamePrefs gameState;

    @NonNull private final ConsentManager consentManager;

    /**
     * Replaces whatever the frame holds with the ad's view. Clearing it first keeps at most one ad
     * view in the frame, and the frame is made visible only once that view is in place.
     */
    private static void attachBanner(
            @NonNull BannerAd bannerAd,
            @NonNull Activity activity,
            @NonNull FrameLayout adLayout) {
        // Create the view that contains the ad.

        View adView = bannerAd.createView(activity);

        // Finally, add the ad view to the ad layout.

        adLayout.removeAllViews();
        adLayout.addView(adView);
        adLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both listeners only write log lines. The attach step goes through runOnUiThread so the view
     * changes run on the main thread, whichever thread delivers the load callback.
     */
    private void configureBanner(
            @NonNull Activity activity,
            @NonNull FrameLayout adLayout,
            @NonNull BannerAd bannerAd) {
        // Register a listener to handle events for this banner ad.

        bannerAd.setBannerListener(
                new BannerListener() {
                    @Override
                    public void onAdClicked() {
                        Log.e("FloodItFishfood", "Banner on ad clicked.");
                    }

                    @Override
                    public void onAppEvent(@NonNull String name, @NonNull String data) {
                        Log.e("FloodItFishfood", "Banner on app event.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e("FloodItFishfood", "Banner onAdShowedFullScreenContent.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError adError) {
                        Log.e("FloodItFishfood", "Banner onAdFailedToShowFullScreenContent.");
                    }

                    @Override
                    public void onAdPaid(@NonNull AdValue adValue) {
                        Log.e("FloodItFishfood", "Banner onAdPaid: " + adValue);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("FloodItFishfood", "Banner onAdDismissedFullScreenContent.");
                    }

                    @Override
                    public void onAdImpression() {
                        Log.e("FloodItFishfood", "Banner onAdImpression.");
                    }
                });

        // Log the results of banner refreshes.

        bannerAd.setLifecycleListener(
                new AdLifecycleListener() {
                    @Override
                    public void onAdReady() {
                        Log.e("FloodItFishfood", "Banner ad refreshed.");
                    }

                    @Override
                    public void onAdError(@NonNull LoadAdError adError) {
                        Log.e("FloodItFishfood", "Banner ad failed to refresh: " + adError);
                    }
                });

        activity.runOnUiThread(() -> attachBanner(bannerAd, activity, adLayout));
    }

    private void loadBanner(@NonNull Activity activity, @NonNull FrameLayout adLayout) {
        // Measure the screen width in dp (density independent pixel - DisplayMetrics#density).

        DisplayMetrics displayMetrics = activity
                .getApplicationContext()
                .getResources()
                .getDisplayMetrics();

        // Converts pixels to dp. For example, a 1080-pixel-wide screen at density 2.625 gives
        // about 411.4 dp, which the int cast below truncates to 411.
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;

        int width = (int) screenWidthDp;

        // Request a banner ad sized for the screen width.

        String adUnitId = remoteConfig.getBannerAdUnitId();

        // The request pairs the unit ID read just above with AdSize.a, built from the activity and
        // the truncated dp width. A config change reaches only loads that start after it.
        BannerAd.load(
                new BannerAdRequest.BannerAdRequestBuilder(
                        adUnitId,
                        AdSize.a(activity, width)).build(),
                new AdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.e("FloodItFishfood", "Banner ad failed to load: " + adError);
                    }

                    // The SDK delivers the ad as Object, and the cast assumes a BannerAd; any
                    // other type would throw ClassCastException.
                    @Override
                    public void onAdLoaded(Object bannerAd) {
                        onBannerLoaded((BannerAd) bannerAd);
                    }

                    public void onBannerLoaded(@NonNull BannerAd bannerAd) {
                        Log.e("FloodItFishfood", "Banner ad loaded.");
                        configureBanner(activity, adLayout, bannerAd);
                    }
                });
    }

    /**
     * parentView is the container that is hidden when ads are off. It must contain a FrameLayout
     * with id ad_frame for a load to start.
     */
    public void displayBanner(@NonNull Activity activity, @NonNull View parentView) {

        // Abort loading the ad if certain conditions are met.

        if (gameState.hasNoAds() || !consentManager.canRequestAds()) {
            // GONE rather than INVISIBLE, so the hidden container takes no layout space.
            parentView.setVisibility(View.GONE);
            return;
        }

        // Load a banner only if the ad layout is still empty.

        FrameLayout adLayout = parentView.findViewById(R.id.ad_frame);

        // A missing frame does nothing. A frame that already holds a view skips loading, so
        // repeated calls while a banner is shown request no new ad.
        if (adLayout != null && adLayout.getChildCount() <= 0) {
            loadBanner(activity, adLayout);
        }
    }

    /**
     * Package-private, and called from BannerAdPresenterFactory.provideBannerAdPresenter.
     */
    BannerAdPresenter(
            @NonNull RemoteConfigManager remoteConfig,
            @NonNull GamePrefs gameState,
            @NonNull ConsentManager consentManager) {
        this.remoteConfig = remoteConfig;
        this.gameState = gameState;
        this.consentManager = consentManager;
    }
}
