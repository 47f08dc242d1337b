// Stand-in for Google Play Billing's PurchasesUpdatedListener: the outcome of a purchase flow.
package i0;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface f_2 {
    void a(BillingResult billingResult, List<Purchase> purchases);
}
