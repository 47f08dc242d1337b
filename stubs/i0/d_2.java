// Stand-in for Google Play Billing's ProductDetailsResponseListener.
package i0;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface d_2 {
    void a(BillingResult billingResult, List<ProductDetails> productDetails);
}
