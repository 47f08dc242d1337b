/*
 * Keeps a sequence of AdRequestEntry values in entries_. Entries are appended one at a time or
 * reset all at once through AdRequestListBuilder. L maps method numbers as AdRequest's does,
 * except that method 3's array names AdRequestEntry.class.
 */
package app.ads.request;

import dramerex.CH;
import dramerex.EH;
import dramerex.MH;
import dramerex.iI;
import dramerex.oI;

/**
 * Message holding a repeated list of {@link AdRequestEntry} values.
 */
public final class AdRequestList extends EH implements iI {
    static final AdRequestList DEFAULT_INSTANCE;
    private static volatile oI PARSER;
    /**
     * Set from EH.m() both in the constructor and in clearEntries, so a cleared list starts from
     * the same value as a new instance.
     */
    private MH entries_;

    private AdRequestList() {
        entries_ = EH.m();
    }

    public static AdRequestListBuilder newBuilder() {
        return (AdRequestListBuilder) DEFAULT_INSTANCE.D();
    }

    @Override
    protected final Object L(int method, Object params, Object data) {
        switch (method - 1) {
            case 0: return (byte) 1;
            case 2:
                return EH.g(DEFAULT_INSTANCE, "", new Object[]{"", AdRequestEntry.class});
            case 3: return new AdRequestList();
            case 4: return new AdRequestListBuilder(null);
            case 5: return DEFAULT_INSTANCE;
            case 6:
                oI ps = PARSER;
                if (ps == null) {
                    synchronized (AdRequestList.class) {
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
        AdRequestList list = new AdRequestList();
        DEFAULT_INSTANCE = list;
        EH.H(AdRequestList.class, list);
    }

    final void addEntries(AdRequestEntry value) {
        // getClass() rejects null before entries_ changes. If current.a() is false, the field is
        // replaced with EH.n(current), and the add goes to that replacement.
        value.getClass();
        MH current = entries_;
        if (!current.a()) {
            entries_ = EH.n(current);
        }
        entries_.add(value);
    }

    final void clearEntries() {
        entries_ = EH.m();
    }
}
