// Stand-in for the User Messaging Platform's FormError: an error code and a message.
package M1;

public final class e_2 {
    private final int errorCode;
    private final String message;

    e_2(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int a() {
        return errorCode;
    }

    public String b() {
        return message;
    }
}
