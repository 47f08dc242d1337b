/*
 * Wraps a single AdRequest and records in bit 0 of bitField0_ whether one has been set. Changes go
 * through AdRequestEntryBuilder, which comes from newBuilder. L maps method numbers the same way
 * AdRequest's does.
 */
package app.ads.request;

import dramerex.CH;
import dramerex.EH;
import dramerex.iI;
import dramerex.oI;

public final class AdRequestEntry extends EH implements iI {
    static final AdRequestEntry DEFAULT_INSTANCE;
    private static volatile oI PARSER;
    /**
     * Bit 0 becomes 1 on the first setAdRequest and stays 1. Nothing in this class clears it.
     */
    private int bitField0_;
    /**
     * Stays null until setAdRequest stores a non-null value.
     */
    private AdRequest adRequest_;

    private AdRequestEntry() {}

    public static AdRequestEntryBuilder newBuilder() {
        return (AdRequestEntryBuilder) DEFAULT_INSTANCE.D();
    }

    @Override
    protected final Object L(int method, Object params, Object data) {
        switch (method - 1) {
            case 0: return (byte) 1;
            case 2:
                return EH.g(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3: return new AdRequestEntry();
            case 4: return new AdRequestEntryBuilder(null);
            case 5: return DEFAULT_INSTANCE;
            case 6:
                oI ps = PARSER;
                if (ps == null) {
                    synchronized (AdRequestEntry.class) {
                        ps = PARSER;
                        if (ps == null) {
                            ps = new CH(DEFAULT_INSTANCE);
                            PARSER = ps;
                        }
                    }
                }
                return ps;
            default: return null;
        }
    }

    static {
        AdRequestEntry entry = new AdRequestEntry();
        DEFAULT_INSTANCE = entry;
        EH.H(AdRequestEntry.class, entry);
    }

    final void setAdRequest(AdRequest value) {
        // getClass() throws on null before either field changes, so adRequest_ and bit 0 always
        // agree. For example, bitField0_ goes from 0 to 0|1 = 1, and a second call leaves it at 1.
        value.getClass();
        adRequest_ = value;
        bitField0_ |= 1;
    }
}
