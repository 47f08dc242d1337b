// Stand-in for the User Messaging Platform's ConsentInformation.
// The consent update succeeds: ads may be requested and privacy options are not required, unless a
// test has called UserMessagingPlatform.setPrivacyOptionsRequired.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {
    static final String KEY_OPTIONS_REQUIRED = "privacy_options_required";
    private static final String KEY_UPDATED = "consent_info_updated";

    final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    /** Privacy options requirement; UNKNOWN until a consent update has run. */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        if (!canRequestAds()) {
            return PrivacyOptionsRequirementStatus.UNKNOWN;
        }
        return prefs.getBoolean(KEY_OPTIONS_REQUIRED, false)
                ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    /** Whether ads may be requested: once a consent update has succeeded. */
    public boolean canRequestAds() {
        return prefs.getBoolean(KEY_UPDATED, false);
    }

    /** Requests a consent information update. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        // Ignores the activity and parameters and never calls the failure listener: the update
        // succeeds at once, unlike the UMP SDK, which asks its server and can fail.
        prefs.edit().putBoolean(KEY_UPDATED, true).commit();
        successListener.onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }
}
