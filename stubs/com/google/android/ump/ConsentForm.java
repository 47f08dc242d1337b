// Stand-in for the User Messaging Platform's ConsentForm, only for its dismissed listener.
package com.google.android.ump;

public interface ConsentForm {
    /** A null error means the form step ended well. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
