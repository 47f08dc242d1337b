/*
 * Lets the player either spend stored extra steps or obtain more, and returns the spent amount to
 * the caller. On every resume, refreshUi reads the stored count from GamePrefs. With none stored,
 * it shows three purchasable packs priced from BillingManager product details; otherwise it shows
 * a counter bounded by that count. Purchases go through BillingManager with this activity as the
 * LoadingListener, which shows an overlay and blocks buttons until consumption ends, then
 * refreshes if steps arrived. A rewarded ad, loaded on resume when consent allows, adds its reward
 * amount to GamePrefs; each loaded ad is used once, and its button is then hidden.
 */
package com.ixlator.flood;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import java.util.Objects;

import javax.inject.Inject;

import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

public class ExtraStepsActivity extends Activity
        implements View.OnClickListener, BillingManager.LoadingListener {
    private ProductDetails pack1Product;
    private ProductDetails pack2Product;
    private ProductDetails pack3Product;
    private LinearLayout loadingOverlay;

    private Button closeButton;
    private Button watchAdButton;
    private RelativeLayout packRow1;
    private RelativeLayout packRow2;
    private RelativeLayout packRow3;

    private Button plusButton;
    private Button minusButton;
    private Button useStepsButton;

    private TextView countView;
    /**
     * The number of steps the player chose to spend, kept between 0 and availableSteps by
     * adjustCount; refreshUi does not reset it.
     */
    private int selectedSteps;
    /**
     * A copy of the stored count taken in refreshUi; onClick uses it to decide whether clicks
     * adjust the counter or buy a pack.
     */
    private int availableSteps;

    private RewardedAd rewardedAd;
    @Inject
    BillingManager billing;
    @Inject
    GamePrefs stats;
    @Inject
    AnalyticsLogger analytics;
    @Inject
    RemoteConfigManager adConfig;
    @Inject
    BannerAdPresenter adsHelper;
    @Inject
    ConsentManager consentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_steps);
        ((FloodItApplication)getApplication()).getAppComponent().injectExtraSteps(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.logScreenView(this, null, "shop_menu");

        refreshUi();
        loadRewardedAd();
    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    /**
     * Called on resume and again after steps are gained, so it rebinds views and listeners each
     * time. The watch-ad button starts hidden and is shown only after a rewarded ad loads.
     */
    private void refreshUi() {
        availableSteps = stats.getExtraSteps();

        // Hook up UI
        closeButton = findViewById(R.id.closeExtraSteps);
        closeButton.setOnClickListener(this);
        watchAdButton = findViewById(R.id.watchAd);
        watchAdButton.setOnClickListener(this);
        watchAdButton.setVisibility(View.GONE);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        loadingOverlay.setVisibility(View.GONE);

        // The two panels are exclusive: the packs appear only when no steps are stored, and the
        // counter appears otherwise.
        if (availableSteps == 0) {
            findViewById(R.id.adjustExtraSteps).setVisibility(View.GONE);
            findViewById(R.id.buyMaterial).setVisibility(View.VISIBLE);
            setupPacks();
        } else {
            findViewById(R.id.adjustExtraSteps).setVisibility(View.VISIBLE);
            findViewById(R.id.buyMaterial).setVisibility(View.GONE);
            setupAdjustUi();
        }
    }

    /**
     * True only when details for all three packs are loaded; findProduct returns null until the
     * billing product query has succeeded.
     */
    private boolean loadProducts() {
        pack1Product = billing.findProduct("extra_steps_pack_1");
        pack2Product = billing.findProduct("extra_steps_pack_2");
        pack3Product = billing.findProduct("extra_steps_pack_3");
        return pack1Product != null && pack2Product != null && pack3Product != null;
    }

    private void bindPack(RelativeLayout packLayout,
                          ProductDetails product,
                          String textFormat) {
        TextView packExtraSteps = packLayout.findViewById(R.id.packextrasteps);

        // The pack's step count comes from BillingManager.getPackSteps, which reads remote config,
        // not from the product details.
        packExtraSteps.setText(String.format(
                textFormat, billing.getPackSteps(product.b())));

        TextView packPrice = packLayout.findViewById(R.id.packprice);
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = product.a();
        // Throws NullPointerException when the product has no one-time offer details, which stops
        // the screen setup.
        Objects.requireNonNull(offerDetails);
        packPrice.setText(offerDetails.a());

        packLayout.setOnClickListener(this);
    }

    private void setupPacks() {
        // Without all three products the pack panel cannot be filled, so the activity closes with
        // an empty result.
        if (!loadProducts()) {
            cancelAndFinish();
            return;
        }

        String text_format = getResources().getString(R.string.stepsPlusAmount);
        packRow1 = findViewById(R.id.row1);
        bindPack(packRow1, pack1Product, text_format);
        packRow2 = findViewById(R.id.row2);
        bindPack(packRow2, pack2Product, text_format);
        packRow3 = findViewById(R.id.row3);
        bindPack(packRow3, pack3Product, text_format);
    }

    private void setupAdjustUi() {
        TextView countLabel = findViewById(R.id.labelsteps);
        String text_format = getResources().getString(R.string.extraStepsAvailable);
        countLabel.setText(String.format(text_format, availableSteps));

        minusButton = findViewById(R.id.minus);
        minusButton.setOnClickListener(this);
        plusButton = findViewById(R.id.plus);
        plusButton.setOnClickListener(this);
        countView = findViewById(R.id.countsteps);
        countView.setText(String.valueOf(selectedSteps));
        useStepsButton = findViewById(R.id.usesteps);
        useStepsButton.setOnClickListener(this);
    }

    /**
     * Keeps selectedSteps within 0..availableSteps: minus stops at 0 and plus stops at the
     * available count, so with 3 available, plus works three times and then does nothing. Use does
     * nothing at 0 and otherwise finishes the activity, so the count view is updated only for plus
     * and minus.
     */
    private void adjustCount(View button) {
        if (button.equals(minusButton)) {
            if (selectedSteps == 0) {
                return;
            }
            selectedSteps--;
        } else if (button.equals(plusButton)) {
            if (selectedSteps == availableSteps) {
                return;
            }
            selectedSteps++;
        } else if (button.equals(useStepsButton)) {
            if (selectedSteps == 0) {
                return;
            }
            applyExtraSteps();
            return;
        } else {
            // Unknown button
            return;
        }

        countView.setText(String.valueOf(selectedSteps));
    }

    /**
     * Each row maps to its own product and logs the pack number; clicks on any other view launch
     * nothing.
     */
    private void buyPack(View button) {
        ProductDetails product = null;
        if (button.equals(packRow1)) {
            product = pack1Product;
            analytics.logExtraStepsPurchase("1");
        } else if (button.equals(packRow2)) {
            product = pack2Product;
            analytics.logExtraStepsPurchase("2");
        } else if (button.equals(packRow3)) {
            product = pack3Product;
            analytics.logExtraStepsPurchase("3");
        }
        if (product != null) {
            // Passing this activity as the listener lets showLoading and hideLoading drive the
            // overlay while a consumption is pending.
            billing.launchPurchase(this, product, this);
        }
    }

    @Override
    public void showLoading() {
        loadingOverlay.setVisibility(View.VISIBLE);
        setButtonsClickable(false);

    }

    /**
     * Called when pending consumptions finish. A positive stored count means steps were credited,
     * so the counter panel replaces the pack panel.
     */
    @Override
    public void hideLoading() {
        loadingOverlay.setVisibility(View.GONE);
        setButtonsClickable(true);

        if (stats.getExtraSteps() > 0) { // maybe a pack has been bought
            refreshUi();
        } // maybe a purchase was canceled, do nothing
    }

    /**
     * Relies on the pack row fields set by setupPacks. This path is reached only through a pack
     * purchase, which requires those rows.
     */
    private void setButtonsClickable(boolean clickable) {
        packRow1.setClickable(clickable);
        packRow2.setClickable(clickable);
        packRow3.setClickable(clickable);
        closeButton.setClickable(clickable);
        watchAdButton.setClickable(clickable);
    }

    /**
     * Deducts the chosen steps from storage before finishing, and reports the same amount under
     * amount_consumed_extra in a RESULT_OK intent.
     */
    private void applyExtraSteps() {
        stats.addExtraSteps(-selectedSteps);
        Bundle data = new Bundle();
        data.putInt("amount_consumed_extra", selectedSteps);

        Intent result = new Intent();
        result.putExtras(data);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Close and watch-ad are checked first. Any other click is routed by availableSteps, which
     * matches the panel refreshUi showed.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(closeButton)) {
            cancelAndFinish();
        }
        else if (v.equals(watchAdButton)) {
            showRewardedAd();
        } else if (availableSteps > 0) {
            adjustCount(v);
        } else {
            buyPack(v);
        }
    }

    /**
     * Also used by the back button; the result carries no amount_consumed_extra extra.
     */
    private void cancelAndFinish() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void hideWatchAd() {
        watchAdButton.setVisibility(View.GONE);
    }

    private void showRewardToast() {
        Toast toast = Toast.makeText(this, getResources().getString(R.string.got_extra_steps),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        refreshUi();
    }

    /**
     * The stored count is updated here, and the toast is posted to the UI thread; its refreshUi
     * call then picks up the new count.
     */
    private void onUserEarnedReward(com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem rewardItem) {
        Log.e("FloodItFishfood", "Earned reward: " + rewardItem);
        stats.addExtraSteps(rewardItem.getAmount());
        runOnUiThread(this::showRewardToast);
    }

    private void loadRewardedAd() {
        // Without consent no request is made and the watch-ad button stays hidden.
        if (!consentManager.canRequestAds()) {
            Log.e("FloodItFishfood", "Not in the consent state to load ads.");
            runOnUiThread(this::hideWatchAd);
            return;
        }
        Log.e("FloodItFishfood", "Loading rewarded ad");
        // The ad unit id comes from RemoteConfigManager; the callbacks change views only through
        // runOnUiThread.
        RewardedAd.load(new com.google.android.libraries.ads.mobile.sdk.common.AdRequest.Builder(adConfig.getRewardedAdUnitId()).build(),
                new com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback() {
            public void onAdLoaded(RewardedAd ad) {
                Log.e("FloodItFishfood", "Rewarded ad loaded");
                rewardedAd = ad;
                setRewardedCallbacks();
                runOnUiThread(this::showWatchAdButton);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                Log.e("FloodItFishfood", "Rewarded ad failed to load: " + loadError);
                rewardedAd = null;
                runOnUiThread(this::hideWatchAdButton);
            }

            private void showWatchAdButton() {
                watchAdButton.setVisibility(View.VISIBLE);
            }

            private void hideWatchAdButton() {
                watchAdButton.setVisibility(View.GONE);
            }

            // Untyped overload that forwards to the RewardedAd version above.
            @Override
            public void onAdLoaded(Object ad) {
                onAdLoaded((RewardedAd) ad);
            }
        });
    }

    /**
     * Does nothing before an ad has loaded or after one was used, since every terminal callback
     * clears rewardedAd.
     */
    private void showRewardedAd() {
        OnUserEarnedRewardListener userEarnedRewardListener = this::onUserEarnedReward;
        Log.e("FloodItFishfood", "Maybe showing rewarded ad");
        if (rewardedAd == null) {
            return;
        }

        rewardedAd.show(this, userEarnedRewardListener);
    }

    /**
     * Dismissal, impression and failure to show all clear rewardedAd and hide the button, so a
     * loaded ad is shown at most once; the next ad is loaded on the following resume.
     */
    private void setRewardedCallbacks() {
        rewardedAd.setAdEventCallback(
                new com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback() {
                    @Override
                    public void b() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;
                        runOnUiThread(this::hideWatchButtonOnDismiss);
                    }

                    private void hideWatchButtonOnDismiss() {
                        watchAdButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdImpression() {
                        Log.e("FloodItFishfood", "Rewarded ad impression");
                        rewardedAd = null;
                        runOnUiThread(this::hideWatchButtonOnImpression);
                    }

                    private void hideWatchButtonOnImpression() {
                        watchAdButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdPaid(com.google.android.libraries.ads.mobile.sdk.common.AdValue adValue) {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(FullScreenContentError showError) {
                        rewardedAd = null;
                        runOnUiThread(this::hideWatchButtonOnFailure);
                    }

                    private void hideWatchButtonOnFailure() {
                        watchAdButton.setVisibility(View.GONE);
                    }
                });
    }
}
