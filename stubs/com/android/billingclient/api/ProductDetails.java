// Stand-in for Google Play Billing's ProductDetails: a product of the stand-in store's catalogue.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final OneTimePurchaseOfferDetails offerDetails;

    ProductDetails(String productId, String formattedPrice) {
        this.productId = productId;
        // Offer details are always present here, unlike the real class, which gives null for
        // subscriptions.
        this.offerDetails = new OneTimePurchaseOfferDetails(formattedPrice);
    }

    public OneTimePurchaseOfferDetails a() {
        return offerDetails;
    }

    public String b() {
        return productId;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** The formatted price. */
        public String a() {
            return formattedPrice;
        }
    }
}
