// Stand-in for the User Messaging Platform's ConsentInformation, under the short names the app calls.
// The consent update succeeds: ads may be requested and privacy options are not required, unless a
// test has called f_2.setPrivacyOptionsRequired.
package M1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class c_2 {
    static final String KEY_OPTIONS_REQUIRED = "privacy_options_required";
    private static final String KEY_UPDATED = "consent_info_updated";

    final SharedPreferences prefs;

    c_2(Context context) {
        prefs = context.getSharedPreferences("M1_consent", Context.MODE_PRIVATE);
    }

    /** Privacy options requirement; UNKNOWN until a consent update has run. */
    public c_3 a() {
        if (!b()) {
            return c_3.UNKNOWN;
        }
        return prefs.getBoolean(KEY_OPTIONS_REQUIRED, false) ? c_3.REQUIRED : c_3.NOT_REQUIRED;
    }

    /** Whether ads may be requested: once a consent update has succeeded. */
    public boolean b() {
        return prefs.getBoolean(KEY_UPDATED, false);
    }

    /** Requests a consent information update. */
    public void c(Activity activity, d_2 params, b_2 successListener, a_2 failureListener) {
        prefs.edit().putBoolean(KEY_UPDATED, true).commit();
        successListener.a();
    }

    /** OnConsentInfoUpdateFailureListener. */
    public interface a_2 {
        void a(e_2 formError);
    }

    /** OnConsentInfoUpdateSuccessListener. */
    public interface b_2 {
        void a();
    }

    /** PrivacyOptionsRequirementStatus. */
    public enum c_3 {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }
}
