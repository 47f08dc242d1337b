package app.nativead;

import dramerex.s8;

/** Interface to internal native ad interface. */
public interface NativeAdSource {
    /**
     * Returns the internal native ad interface.
     *
     * @return the internal native ad interface
     */
    s8 getInternalAd();
}
