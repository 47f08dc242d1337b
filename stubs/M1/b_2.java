// Stand-in for the User Messaging Platform's ConsentForm, only for its dismissed listener.
package M1;

public interface b_2 {
    /** OnConsentFormDismissedListener: a null error means the form step ended well. */
    interface a_2 {
        void a(e_2 formError);
    }
}
