// Stand-in for Google Play Billing's PurchasesResponseListener.
package i0;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface e_2 {
    void a(BillingResult billingResult, List<Purchase> purchases);
}
