/*
 * Wraps a billing client that connects once, loads details for the remove_ads product and three
 * extra-steps packs, and processes purchases, both those restored at startup and those made by the
 * user. A successful connection triggers, on a new thread, a product-details query that fills the
 * product list and a purchase query whose results go through processPurchases. Steps packs are
 * consumed, and only a successful consumption adds the pack's step count from RemoteConfigManager
 * to GamePrefs; remove_ads sets the no-ads flag. For a user purchase, launchPurchase stores the
 * caller's LoadingListener, and the purchase listener a passes it to processPurchases, which
 * reports progress through a PendingOperationCounter.
 */
package com.ixlator.flood;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements i0.f_2 {
    private final BillingClient billingClient;
    private final GamePrefs stats;
    private final RemoteConfigManager stepConfig;
    /**
     * Counts the outstanding consumptions of one processPurchases call and forwards a single
     * showLoading/hideLoading pair to the wrapped callback. The count starts at 1, so it cannot
     * reach zero before complete releases that initial hold, even if some consumptions finish
     * early.
     */
    private static class PendingOperationCounter implements LoadingListener {
        private int pending;
        private final LoadingListener callback;
        private boolean started;

        /**
         * If no consumption was started, the callback receives nothing. Otherwise the callback
         * gets showLoading now, and the hideLoading below drops the initial hold. The callback's
         * hideLoading fires when the count reaches zero: here if every consumption has already
         * finished, or else in the last onConsumed. Example with two packs, one consumed early:
         * the count goes 1 -> 3 -> 2, complete takes it to 1, and the other consumption takes it
         * to 0.
         */
        public void complete() {
            if (!started) {
                return;
            }
            if (callback != null) {
                callback.showLoading();
            }
            hideLoading();
        }

        @Override
        public void showLoading() {
            pending++;
            started = true;
        }

        @Override
        public void hideLoading() {
            pending--;
            if (pending == 0 && callback != null) {
                callback.hideLoading();
            }
        }

        public PendingOperationCounter(LoadingListener callback) {
            this.pending = 1; // released by complete()
            this.started = false;
            this.callback = callback;
        }
    }

    /**
     * Set by launchPurchase, then read and cleared by the purchase listener a, so it applies to a
     * single purchase result.
     */
    private LoadingListener pendingCallback;

    /**
     * Volatile because these fields are written from the product-details callback and read by
     * findProduct and isReady on other threads.
     */
    private volatile List products;
    private volatile ProductDetails removeAdsProduct;

    public void startConnection() {
        billingClient.startConnection(new i0.a_2() {
            @Override
            public void a(BillingResult billingResult) {
                // The product and purchase queries run only when billingResult.b() is 0.
                if (billingResult.b() == 0) {
                    new Thread(this::queryProductsAndPurchases).start();
                }
            }

            private void queryProductsAndPurchases() {
                queryProductDetails();
                queryPurchases();
            }

            @Override
            public void b() {
            }
        });
    }

    private void queryProductDetails() {
        List products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.a()
                .b("remove_ads")
                .c("inapp")
                .a());
        products.add(QueryProductDetailsParams.Product.a()
                .b("extra_steps_pack_1")
                .c("inapp")
                .a());
        products.add(QueryProductDetailsParams.Product.a()
                .b("extra_steps_pack_2")
                .c("inapp")
                .a());
        products.add(QueryProductDetailsParams.Product.a()
                .b("extra_steps_pack_3")
                .c("inapp")
                .a());

        QueryProductDetailsParams params = QueryProductDetailsParams.a()
                .b(products)
                .a();

        billingClient.queryProductDetailsAsync(params, this::onProductDetails);
    }

    private void onProductDetails(BillingResult billingResult, List detailsList) {
        // The list is replaced only by a result whose b() is 0 and that holds at least one
        // product; removeAdsProduct is recomputed from the list each time.
        if (billingResult.b() == 0 && !detailsList.isEmpty()) {
            storeProducts(detailsList);
        }
    }

    private void queryPurchases() {
        i0.g_2 params = i0.g_2.a()
                .b("inapp")
                .a();
        billingClient.queryPurchasesAsync(params, this::onPurchasesQueried);
    }

    private void onPurchasesQueried(BillingResult billingResult,
                                    List purchases) {
        // A failed or empty result never reaches processPurchases, so it leaves the no-ads flag
        // untouched.
        if (billingResult.b() == 0 && !purchases.isEmpty()) {
            processPurchases(purchases, true, null);
        }
    }

    private void storeProducts(List products) {
        this.products = products;
        this.removeAdsProduct = findProduct("remove_ads");
    }

    /**
     * restorePurchases marks the startup query. In that case the no-ads flag is written even when
     * remove_ads is absent, so it becomes false; a user purchase only ever sets the flag to true.
     * A purchase can list several product ids: each steps-pack id triggers its own consumption,
     * and unknown ids are ignored.
     */
    private void processPurchases(List purchases,
                                  boolean restorePurchases,
                                  LoadingListener userInitiatedPurchaseCallback) {
        var pendingOperations = new PendingOperationCounter(userInitiatedPurchaseCallback);
        boolean removeAds = false;
        for (Object purchaseObject : purchases) {
            Purchase purchase = (Purchase) purchaseObject;
            for (String productId : purchase.b()) {
                switch (productId) {
                    case "extra_steps_pack_1":
                    case "extra_steps_pack_2":
                    case "extra_steps_pack_3":
                        // Incremented before consumePurchase, so the matching hideLoading in
                        // onConsumed always has a count to release.
                        pendingOperations.showLoading();
                        consumePurchase(purchase, productId, pendingOperations);
                        break;
                    case "remove_ads":
                        removeAds = true;
                        break;
                }
            }
        }

        pendingOperations.complete();
        if (restorePurchases || removeAds) {
            this.stats.setNoAds(removeAds);
        }
    }

    /**
     * Synchronized together with the read-and-clear of pendingCallback, so one callback is handed
     * to at most one result.
     */
    @Override
    public synchronized void a(BillingResult billingResult, List list) {
        LoadingListener callback = pendingCallback;
        pendingCallback = null;
        if (billingResult.b() == 0 && list != null) {
            processPurchases(list, false, callback);
        }
    }

    private void consumePurchase(Purchase purchase,
                                 String productId,
                                 LoadingListener callback) {
        i0.b_2 consumeParams = i0.b_2.b()
                .b(purchase.c())
                .a();
        billingClient.consumeAsync(consumeParams, (consumeResult, purchaseToken) -> onConsumed(
                callback, consumeResult, productId));
    }

    private void onConsumed(LoadingListener callback,
                            BillingResult r,
                            String productId) {
        // Steps are credited only after a successful consumption, but the counter is released
        // either way so the loading state can end.
        if (r.b() == 0) {
            this.stats.addExtraSteps(getPackSteps(productId));
        }
        callback.hideLoading();
    }

    public void endConnection() {
        this.billingClient.b();
    }

    public ProductDetails findProduct(String productId) {
        if (products == null) {
            return null;
        }
        for (Object product: products) {
            ProductDetails current = (ProductDetails) product;
            if (productId.equals(current.b())) {
                return current;
            }
        }
        return null;
    }

    /**
     * Any id other than packs 2 and 3, including unknown ids, falls through to the pack 1 count.
     */
    public int getPackSteps(String sku) {
        switch (sku) {
            case "extra_steps_pack_1":
            default:
                return stepConfig.getExtraStepsPack1Count();
            case "extra_steps_pack_2":
                return stepConfig.getExtraStepsPack2Count();
            case "extra_steps_pack_3":
                return stepConfig.getExtraStepsPack3Count();
        }
    }

    /**
     * Needs both billingClient.c() and loaded remove_ads details, so it stays false until a
     * product query has succeeded.
     */
    public boolean isReady() {
        return this.billingClient.c() && removeAdsProduct != null;
    }

    public void launchPurchase(Activity activity,
                               ProductDetails product,
                               LoadingListener callback) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.a()
                        .b(product)
                        .a());

        BillingFlowParams billingFlowParams =
                BillingFlowParams.a()
                        .b(productDetailsParamsList)
                        .a();
        // Stored before the flow is launched, so the purchase listener a can find it when results
        // arrive.
        pendingCallback = callback;
        this.billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    public void buyRemoveAds(Activity activity) {
        // Passes no callback, so processing the resulting purchase reports no loading state.
        launchPurchase(activity, removeAdsProduct, null);
    }

    public BillingManager(Application application,
                          GamePrefs stats,
                          RemoteConfigManager config) {
        this.stats = stats;
        this.stepConfig = config;

        // This object is registered as the purchase listener, so purchase updates arrive in a.
        billingClient = BillingClient
                .newBuilder(application)
                .setListener(this)
                .b()
                .a();
    }

    public interface LoadingListener {
        /**
         * A loading operation has started
         */
        void showLoading();

        /**
         * A loading operation has completed
         */
        void hideLoading();
    }
}
