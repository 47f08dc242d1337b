/*
 * Builder for AdRequestList. addEntry and clearEntries each call k(), forward to AdRequestList and
 * return this for chaining.
 */
package app.ads.request;

import dramerex.BH;
import dramerex.iI;

public final class AdRequestListBuilder
        extends BH implements iI {

    AdRequestListBuilder(byte[] marker) {
        super(AdRequestList.DEFAULT_INSTANCE);
    }

    /**
     * A null value reaches AdRequestList.addEntries, which throws after k() has already run.
     */
    public final AdRequestListBuilder addEntry(AdRequestEntry value) {
        k();
        ((AdRequestList) o).addEntries(value);
        return this;
    }

    public final AdRequestListBuilder clearEntries() {
        k();
        ((AdRequestList) o).clearEntries();
        return this;
    }
}
