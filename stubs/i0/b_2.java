// Stand-in for Google Play Billing's ConsumeParams: the token of the purchase to consume.
package i0;

public final class b_2 {
    private final String purchaseToken;

    private b_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a_2 b() {
        return new a_2();
    }

    /** Read by the stand-in BillingClient. */
    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class a_2 {
        private String purchaseToken;

        public a_2 b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public b_2 a() {
            // An unset token stays null here; Play Billing's ConsumeParams builder throws instead.
            return new b_2(purchaseToken);
        }
    }
}
