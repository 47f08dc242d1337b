// Stand-in for the User Messaging Platform entry point (UserMessagingPlatform), under the short name
// the app calls. Consent is not required here: the form step ends with no error.
package M1;

import android.app.Activity;
import android.content.Context;

public final class f_2 {
    private f_2() {
    }

    /** The app's consent information; its state lives in the app's preferences, as the real one keeps it. */
    public static c_2 a(Context context) {
        return new c_2(context.getApplicationContext());
    }

    /** Loads and shows the consent form if one is required; none is, so the listener hears no error. */
    public static void b(Activity activity, b_2.a_2 listener) {
        listener.a(null);
    }

    /** Shows the privacy options form; the user closes it, so the listener hears no error. */
    public static void c(Activity activity, b_2.a_2 listener) {
        listener.a(null);
    }

    /** Test hook: makes this app's privacy options required (or not) once a consent update has run. */
    public static void setPrivacyOptionsRequired(Context context, boolean required) {
        a(context).prefs.edit().putBoolean(c_2.KEY_OPTIONS_REQUIRED, required).commit();
    }
}
