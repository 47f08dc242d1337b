// Stand-in for Google Play Billing's ConsumeResponseListener.
package i0;

import com.android.billingclient.api.BillingResult;

public interface c_2 {
    void a(BillingResult billingResult, String purchaseToken);
}
