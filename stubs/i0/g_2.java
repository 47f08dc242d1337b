// Stand-in for Google Play Billing's QueryPurchasesParams: the product type asked for.
package i0;

public final class g_2 {
    private final String productType;

    private g_2(String productType) {
        this.productType = productType;
    }

    public static a_2 a() {
        return new a_2();
    }

    /** Read by the stand-in BillingClient. */
    public String getProductType() {
        return productType;
    }

    public static final class a_2 {
        private String productType;

        public a_2 b(String productType) {
            this.productType = productType;
            return this;
        }

        public g_2 a() {
            // An unset product type stays null; Play Billing's builder throws instead.
            return new g_2(productType);
        }
    }
}
