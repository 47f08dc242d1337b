/*
 * Builder for AdRequestEntry whose only setter calls k(), forwards to the package-private
 * AdRequestEntry.setAdRequest and returns this.
 */
package app.ads.request;

import dramerex.BH;
import dramerex.iI;

public final class AdRequestEntryBuilder
        extends BH implements iI {

    AdRequestEntryBuilder(byte[] marker) {
        super(AdRequestEntry.DEFAULT_INSTANCE);
    }

    public final AdRequestEntryBuilder setAdRequest(AdRequest value) {
        k();
        ((AdRequestEntry) o).setAdRequest(value);
        return this;
    }
}
