// Stand-in for the User Messaging Platform entry point (UserMessagingPlatform).
// Consent is not required here: the form step ends with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    /** The app's consent information; its state lives in the app's preferences, as the real one keeps it. */
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /** Loads and shows the consent form if one is required; none is, so the listener hears no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    /** Shows the privacy options form; the user closes it, so the listener hears no error. */
    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    /** Test hook: makes this app's privacy options required (or not) once a consent update has run. */
    public static void setPrivacyOptionsRequired(Context context, boolean required) {
        getConsentInformation(context).prefs.edit()
                .putBoolean(ConsentInformation.KEY_OPTIONS_REQUIRED, required).commit();
    }
}
