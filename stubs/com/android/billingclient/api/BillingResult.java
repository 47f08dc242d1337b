// Stand-in for Google Play Billing's BillingResult: the response code of a store call.
package com.android.billingclient.api;

public final class BillingResult {
    /**
     * Carries no debug message, unlike the real BillingResult.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The response code: 0 OK, 1 user cancelled, -1 service disconnected, 7 already owned, 8 not owned. */
    public int b() {
        return responseCode;
    }
}
