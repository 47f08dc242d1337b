/*
 * Wraps User Messaging Platform consent information. The constructor obtains it for a context, and
 * the methods forward the can-request-ads check, consent update requests and the privacy-options
 * status to it.
 */
package com.ixlator.flood;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConsentManager {

    /**
     * Static, so every instance reads the object set by the most recently constructed
     * ConsentManager. A ConsentManager must be constructed before any method here is called.
     */
    private static ConsentInformation consentInformation;

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void requestConsentUpdate(
            @NonNull Activity activity,
            @Nullable ConsentRequestParameters params,
            @NonNull ConsentInformation.OnConsentInfoUpdateSuccessListener successListener,
            @NonNull ConsentInformation.OnConsentInfoUpdateFailureListener failureListener) {
        // Results arrive only through the two listeners, which are passed through unchanged.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            successListener,
            failureListener);
    }

    @NonNull
    public ConsentInformation.PrivacyOptionsRequirementStatus getPrivacyOptionsRequirement() {
        return consentInformation.getPrivacyOptionsRequirementStatus();
    }

    ConsentManager(@NonNull Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }
}
