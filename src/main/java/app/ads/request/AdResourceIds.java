/*
 * Two compile-time int constants. Java inlines them into callers, so changing one means
 * recompiling those callers.
 */
package app.ads.request;

public abstract class AdResourceIds {
    public static final int iconId = 2131230805;
    public static final int layoutId = 2131230806;
}
