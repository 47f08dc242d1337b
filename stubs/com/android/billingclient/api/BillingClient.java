// Stand-in for Google Play Billing's BillingClient. It answers unpaid: it connects, lists the
// products of a small catalogue with prices, owns nothing at first, and a purchase flow ends
// cancelled through the purchases listener. Only a test's own call to letNextPurchaseThrough()
// lets one purchase go through; it is then owned until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;
    private static final String INAPP = "inapp";

    /** The store's catalogue of one-time products: id to formatted price. */
    private static final Map<String, String> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("remove_ads", "$1.99");
        CATALOGUE.put("extra_steps_pack_1", "$0.99");
        CATALOGUE.put("extra_steps_pack_2", "$1.99");
        CATALOGUE.put("extra_steps_pack_3", "$3.99");
    }

    private static volatile boolean nextPurchaseGoesThrough;

    private final i0.f_2 purchasesListener;
    private final List<Purchase> owned = new ArrayList<>();
    private volatile boolean connected;
    private int purchaseCount;

    private BillingClient(i0.f_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: the next purchase flow ends with the purchase made instead of cancelled. */
    public static void letNextPurchaseThrough() {
        nextPurchaseGoesThrough = true;
    }

    public void startConnection(i0.a_2 listener) {
        connected = true;
        // The listener is called at once on the calling thread, unlike the real library, which
        // reports setup finished asynchronously.
        listener.a(new BillingResult(OK));
    }

    /** Ends the connection. */
    public void b() {
        connected = false;
    }

    /** Whether the client is connected. */
    public boolean c() {
        return connected;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, i0.d_2 listener) {
        List<ProductDetails> details = new ArrayList<>();
        if (!connected) {
            listener.a(new BillingResult(SERVICE_DISCONNECTED), details);
            return;
        }
        for (QueryProductDetailsParams.Product product : params.products) {
            if (INAPP.equals(product.productType) && CATALOGUE.containsKey(product.productId)) {
                details.add(new ProductDetails(product.productId, CATALOGUE.get(product.productId)));
            }
        }
        // The listener runs before this method returns and lists only the fixed catalogue, unlike
        // the real library, which delivers store details asynchronously.
        listener.a(new BillingResult(OK), details);
    }

    public void queryPurchasesAsync(i0.g_2 params, i0.e_2 listener) {
        List<Purchase> purchases = new ArrayList<>();
        if (!connected) {
            listener.a(new BillingResult(SERVICE_DISCONNECTED), purchases);
            return;
        }
        if (INAPP.equals(params.getProductType())) {
            synchronized (owned) {
                purchases.addAll(owned);
            }
        }
        listener.a(new BillingResult(OK), purchases);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return endFlow(new BillingResult(SERVICE_DISCONNECTED), null);
        }
        String productId = params.productDetailsParams.get(0).productDetails.b();
        if (owns(productId)) {
            return endFlow(new BillingResult(ITEM_ALREADY_OWNED), null);
        }
        if (!nextPurchaseGoesThrough) {
            // The purchases listener hears the outcome before launchBillingFlow returns, unlike
            // the real flow, which shows store UI and reports later.
            endFlow(new BillingResult(USER_CANCELED), null);
            return new BillingResult(OK);
        }
        nextPurchaseGoesThrough = false;
        Purchase purchase;
        synchronized (owned) {
            purchase = new Purchase(productId, "token-" + productId + "-" + (++purchaseCount));
            owned.add(purchase);
        }
        endFlow(new BillingResult(OK), Collections.singletonList(purchase));
        return new BillingResult(OK);
    }

    private boolean owns(String productId) {
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.b().contains(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The flow's outcome reaches the app through its purchases listener. */
    private BillingResult endFlow(BillingResult result, List<Purchase> purchases) {
        purchasesListener.a(result, purchases);
        return result;
    }

    public void consumeAsync(i0.b_2 params, i0.c_2 listener) {
        String token = params.getPurchaseToken();
        BillingResult result = new BillingResult(connected ? ITEM_NOT_OWNED : SERVICE_DISCONNECTED);
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (connected && purchase.c().equals(token)) {
                    owned.remove(purchase);
                    result = new BillingResult(OK);
                    break;
                }
            }
        }
        // Also synchronous here, unlike the real consumeAsync.
        listener.a(result, token);
    }

    public static final class Builder {
        private i0.f_2 purchasesListener;

        private Builder() {
        }

        public Builder setListener(i0.f_2 purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        /** Enables pending purchases; the stand-in store has none pending. */
        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return new BillingClient(purchasesListener);
        }
    }
}
