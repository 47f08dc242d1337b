package com.ixlator.flood;

import M1.d_2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConsentManager {

    /**
     * The field is static, so each new ConsentManager replaces the value shared by all instances.
     * The methods need at least one instance to have been built first.
     */
    private static M1.c_2 consentInformation;

    public boolean canRequestAds() {
        return consentInformation.b();
    }

    public void requestConsentUpdate(
            @NonNull Activity activity,
            @Nullable d_2 params,
            @NonNull M1.c_2.b_2 successListener,
            @NonNull M1.c_2.a_2 failureListener) {
        consentInformation.c(
            activity,
            params,
            successListener,
            failureListener);
    }

    @NonNull
    public M1.c_2.c_3 getPrivacyOptionsRequirement() {
        return consentInformation.a();
    }

    ConsentManager(@NonNull Context context) {
        consentInformation = M1.f_2.a(context);
    }
}
