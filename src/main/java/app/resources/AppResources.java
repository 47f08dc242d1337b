package app.resources;

public abstract class AppResources {

    /** Compiled Android resource ID. */
    public static final int resourceId;

    static {
        // Fixed number tied to one build's resource table; it is not looked up by name.
        resourceId = 2131821270;
    }
}
