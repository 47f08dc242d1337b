// Stand-in for the User Messaging Platform's ConsentRequestParameters and its builder.
package M1;

public final class d_2 {
    private d_2() {
    }

    public static final class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
