/*
 * Holds one ad request's settings: strings that start empty, int and long values, an enabled flag,
 * Ky and jy values stored as the int each one's a() returns, and the experimentIds_ list. The
 * setters are package-private, so outside code changes fields through AdRequestBuilder, which
 * newBuilder gets from DEFAULT_INSTANCE.D(). L, which overrides an EH method, maps a method number
 * to the default instance, a fresh instance, a fresh builder or one shared PARSER. newBuilder and
 * the AdRequestBuilder constructor both read DEFAULT_INSTANCE.
 */
package app.ads.request;

import dramerex.CH;
import dramerex.EH;
import dramerex.Ky;
import dramerex.LH;
import dramerex.OG;
import dramerex.iI;
import dramerex.jy;
import dramerex.oI;

import java.util.List;

public final class AdRequest extends EH implements iI {
    /**
     * Built once in the static block. newBuilder and the AdRequestBuilder constructor both start
     * from this instance.
     */
    static final AdRequest DEFAULT_INSTANCE;
    /**
     * Created lazily by L's case 6. It is volatile so that a value written inside the synchronized
     * block is seen by threads that read it without the lock.
     */
    private static volatile oI PARSER;
    /**
     * Holds the result of Ky.a() as stored by setAdFormat, not the Ky itself. visibility_ holds
     * jy.a() in the same way.
     */
    private int adFormat_;
    /**
     * Starts as EH.k() in the constructor and may be replaced in addAllExperimentIds.
     */
    private LH experimentIds_;
    private int visibility_;
    private int maxAdCount_;
    private int screenWidth_;
    private int screenHeight_;
    private boolean enabled_;
    /**
     * Each String field starts as the empty string. The setters that call getClass() reject null,
     * so those fields never hold null.
     */
    private String adUnitId_ = "";
    private String packageName_ = "";
    private String appVersion_ = "";
    private String sdkVersion_ = "";
    private String locale_ = "";
    private String country_ = "";
    private String carrier_ = "";
    private String deviceModel_ = "";
    private String osVersion_ = "";
    private String userAgent_ = "";
    private String language_ = "";
    private String requestToken_ = "";
    private String appId_ = "";
    private String placementId_ = "";
    private String creativeId_ = "";
    private String lineItemId_ = "";
    private String contentUrl_ = "";
    private String referrer_ = "";
    private String pageUrl_ = "";
    private long expiryMillis_;
    private long startTimeMillis_;
    private long timeoutMillis_;
    private String mediationId_ = "";

    /**
     * The constructor is private, so instances come only from the static block and L's case 3.
     */
    private AdRequest() {
        this.experimentIds_ = EH.k();
    }

    public static AdRequestBuilder newBuilder() {
        // D() is inherited. The cast throws ClassCastException if its result is any other type.
        return (AdRequestBuilder) DEFAULT_INSTANCE.D();
    }

    public final boolean isEnabled() { return enabled_; }

    /**
     * Returns the field itself, not a copy. If addAllExperimentIds later replaces the field, a
     * reference returned earlier no longer tracks it.
     */
    public final List getExperimentIdsList() { return experimentIds_; }

    @Override
    protected final Object L(int method, Object params, Object data) {
        // Subtracting one sends method 1 to case 0, method 4 to case 3, and so on up to method 7,
        // which goes to case 6. Method 2 and any number outside 1 to 7 reach default and get null.
        switch (method - 1) {
            // Method 1 yields the byte 1 whatever params and data hold.
            case 0: return (byte) 1;
            case 2:
                // Passes DEFAULT_INSTANCE, a string and a thirty-element array to EH.g and returns
                // its result unchanged.
                return EH.g(DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "", "", ""});
            // Method 4 returns a fresh AdRequest with default field values, and method 5 returns a
            // new builder made with a null marker.
            case 3: return new AdRequest();
            case 4: return new AdRequestBuilder(null);
            case 5: return DEFAULT_INSTANCE;
            // This is double-checked locking. The first read skips the lock once PARSER is set.
            // The second read inside the lock stops two threads that both saw null from each
            // building a CH, so at most one CH is ever stored.
            case 6:
                oI ps = PARSER;
                if (ps == null) {
                    synchronized (AdRequest.class) {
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
        AdRequest adRequest = new AdRequest();
        // DEFAULT_INSTANCE is assigned before EH.H receives the instance, so any code reached from
        // H that reads the field finds it set.
        DEFAULT_INSTANCE = adRequest;
        EH.H(AdRequest.class, adRequest);
    }

    final void setEnabled(boolean enabled) { enabled_ = enabled; }

    /**
     * getClass() on a null argument throws NullPointerException before the field is written. The
     * other String setters that call getClass() use the same guard.
     */
    final void setAdUnitId(String adUnitId) { adUnitId.getClass(); adUnitId_ = adUnitId; }

    final void setPackageName(String packageName) { packageName.getClass(); packageName_ = packageName; }

    final void setAppVersion(String appVersion) { appVersion.getClass(); appVersion_ = appVersion; }

    final void setSdkVersion(String sdkVersion) { sdkVersion.getClass(); sdkVersion_ = sdkVersion; }

    /**
     * format.a() runs before the assignment, so a null format throws NullPointerException and
     * adFormat_ keeps its old value. setVisibility behaves the same way.
     */
    final void setAdFormat(Ky format) { adFormat_ = format.a(); }

    final void setLocale(String locale) { locale.getClass(); locale_ = locale; }

    final void setCountry(String country) { country.getClass(); country_ = country; }

    final void setCarrier(String carrier) { carrier.getClass(); carrier_ = carrier; }

    final void setDeviceModel(String deviceModel) { deviceModel.getClass(); deviceModel_ = deviceModel; }

    final void setOsVersion(String osVersion) { osVersion.getClass(); osVersion_ = osVersion; }

    final void setMaxAdCount(int maxAdCount) { maxAdCount_ = maxAdCount; }

    final void setUserAgent(String userAgent) { userAgent.getClass(); userAgent_ = userAgent; }

    final void setLanguage(String language) { language.getClass(); language_ = language; }

    /**
     * If current.a() is false, the field is swapped for EH.l(current) before OG.f receives it.
     * OG.f therefore works on the field's value after the swap, not on the local copy.
     */
    final void addAllExperimentIds(Iterable values) {
        LH current = experimentIds_;
        if (!current.a()) {
            experimentIds_ = EH.l(current);
        }
        OG.f(values, experimentIds_);
    }

    final void setVisibility(jy visibility) { visibility_ = visibility.a(); }

    final void setRequestToken(String requestToken) { requestToken_ = requestToken; }

    final void setAppId(String appId) { appId.getClass(); appId_ = appId; }

    final void setPlacementId(String placementId) { placementId.getClass(); placementId_ = placementId; }

    final void setCreativeId(String creativeId) { creativeId.getClass(); creativeId_ = creativeId; }

    final void setLineItemId(String lineItemId) { lineItemId.getClass(); lineItemId_ = lineItemId; }

    final void setContentUrl(String contentUrl) { contentUrl.getClass(); contentUrl_ = contentUrl; }

    final void setReferrer(String referrer) { referrer.getClass(); referrer_ = referrer; }

    final void setStartTimeMillis(long startTimeMillis) { startTimeMillis_ = startTimeMillis; }

    final void setPageUrl(String pageUrl) { pageUrl.getClass(); pageUrl_ = pageUrl; }

    final void setTimeoutMillis(long timeoutMillis) { timeoutMillis_ = timeoutMillis; }
}
