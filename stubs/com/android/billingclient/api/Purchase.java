// Stand-in for Google Play Billing's Purchase: the products bought and the purchase token.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final List<String> products;
    private final String purchaseToken;

    /**
     * Built from one product and a token, not from signed store JSON.
     */
    Purchase(String productId, String purchaseToken) {
        this.products = Collections.singletonList(productId);
        this.purchaseToken = purchaseToken;
    }

    public List<String> b() {
        return products;
    }

    public String c() {
        return purchaseToken;
    }
}
